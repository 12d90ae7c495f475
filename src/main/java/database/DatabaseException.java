/*
 * A checked exception that carries an ErrorCode; MessageResult.error replies with the name of that
 * code.
 */
package database;

/** A database failure with its code. */
public final class DatabaseException extends Exception {
    public final ErrorCode code;

    public DatabaseException(String message, ErrorCode code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
