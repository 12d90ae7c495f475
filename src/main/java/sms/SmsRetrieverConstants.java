/*
 * Holds one constant int; the private constructor prevents instances.
 */
package sms;

public final class SmsRetrieverConstants {
    /** Read when the retriever is started; nothing depends on its value. */
    public static final int value = 1;

    private SmsRetrieverConstants() {
    }
}
