/*
 * MessageResult.error sends the constant's name as the error code of the reply.
 */
package database;

/** The database's error codes. */
public enum ErrorCode {
    UNKNOWN,
    NOT_FOUND
}
