/*
 * Builds a DatabaseException whose message is the code's own name and that has no cause.
 */
package database;

public final class Exceptions {
    private Exceptions() {
    }

    /** The database exception for a transport status code. */
    public static DatabaseException fromCode(ErrorCode code) {
        return new DatabaseException(code.name(), code, null);
    }
}
