/*
 * Uses the ErrorCode's name as the message and keeps the code for callers to inspect.
 */
package transport;

import database.ErrorCode;

/** A checked transport failure with its status code. */
public final class StatusException extends Exception {
    public final ErrorCode code;

    public StatusException(ErrorCode code) {
        super(code.name());
        this.code = code;
    }
}
