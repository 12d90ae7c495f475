/*
 * Unchecked counterpart of StatusException: the code's name becomes the message, and the code
 * stays readable.
 */
package transport;

import database.ErrorCode;

/** An unchecked transport failure with its status code. */
public final class StatusRuntimeException extends RuntimeException {
    public final ErrorCode code;

    public StatusRuntimeException(ErrorCode code) {
        super(code.name());
        this.code = code;
    }
}
