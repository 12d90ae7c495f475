package n2;

/** A token as a token provider returns it. */
public class a_2 {
    public final String token;

    public a_2(String token) {
        this.token = token;
    }
}
