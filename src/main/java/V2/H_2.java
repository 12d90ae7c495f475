package V2;

/** The database's error codes. */
public enum H_2 {
    UNKNOWN,
    NOT_FOUND
}
