/*
 * from returns an existing DefaultToken as it is and copies any other Token's string into a new
 * one.
 */
package tokens;

/** A token in its concrete form. */
public final class DefaultToken extends Token {
    public DefaultToken(String token) {
        super(token);
    }

    public static DefaultToken from(Token token) {
        return token instanceof DefaultToken ? (DefaultToken) token : new DefaultToken(token.token);
    }
}
