/*
 * A checked exception that keeps a message and its underlying cause.
 */
package tokens;

/** A failure to make a token. */
public final class TokenException extends Exception {
    public TokenException(String message, Throwable cause) {
        super(message, cause);
    }
}
