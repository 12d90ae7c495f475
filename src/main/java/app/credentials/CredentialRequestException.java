/*
 * Base for credential failures; the message is kept as a String, a null message stays null, and
 * each subclass fixes the type.
 */
package app.credentials;

/** A failed credential request; the type names the kind of failure. */
public abstract class CredentialRequestException extends Exception {
    public final String type;

    protected CredentialRequestException(String type, CharSequence message) {
        super(message == null ? null : message.toString());
        this.type = type;
    }
}
