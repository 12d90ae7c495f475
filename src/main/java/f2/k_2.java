package f2;

/** A failure to make a token. */
public final class k_2 extends Exception {
    public k_2(String message, Throwable cause) {
        super(message, cause);
    }
}
