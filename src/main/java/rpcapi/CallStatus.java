/*
 * An immutable call outcome; withDescription returns a copy with the new description and the same
 * code and cause.
 */
package rpcapi;

/** The outcome of a call: a code, a description and the throwable that caused it, if any. */
public final class CallStatus {
    /**
     * One shared instance with no description and no cause.
     */
    public static final CallStatus UNAVAILABLE = new CallStatus("UNAVAILABLE", null, null);

    public final String code;
    public final String description;
    public final Throwable cause;

    public CallStatus(String code, String description, Throwable cause) {
        this.code = code;
        this.description = description;
        this.cause = cause;
    }

    public CallStatus withDescription(String description) {
        return new CallStatus(code, description, cause);
    }
}
