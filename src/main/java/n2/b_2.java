package n2;

/** A token in its concrete form. */
public final class b_2 extends a_2 {
    public b_2(String token) {
        super(token);
    }

    public static b_2 a(a_2 token) {
        return token instanceof b_2 ? (b_2) token : new b_2(token.token);
    }
}
