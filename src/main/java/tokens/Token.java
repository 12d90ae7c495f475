/*
 * Holds a token string that never changes after construction; DefaultToken extends it.
 */
package tokens;

/** A token as a token provider returns it. */
public class Token {
    public final String token;

    public Token(String token) {
        this.token = token;
    }
}
