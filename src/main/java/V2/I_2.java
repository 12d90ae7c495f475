package V2;

/** A database failure with its code. */
public final class I_2 extends Exception {
    public final H_2 code;

    public I_2(String message, H_2 code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
