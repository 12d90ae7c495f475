/*
 * Carries a token string or a TokenException; of builds the success case from a DefaultToken, with
 * a null error.
 */
package tokens;

/** A token result: the token, and the error when it could not be made. */
public final class TokenResult {
    public final String token;
    public final TokenException error;

    public TokenResult(String token, TokenException error) {
        this.token = token;
        this.error = error;
    }

    public static TokenResult of(DefaultToken token) {
        return new TokenResult(token.token, null);
    }
}
