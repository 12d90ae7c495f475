package n2;

import f2.k_2;

/** A token result: the token, and the error when it could not be made. */
public final class c_2 {
    public final String token;
    public final k_2 error;

    public c_2(String token, k_2 error) {
        this.token = token;
        this.error = error;
    }

    public static c_2 a(b_2 token) {
        return new c_2(token.token, null);
    }
}
