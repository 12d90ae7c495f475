/*
 * A checked exception that carries only a message, so callers must declare or catch it.
 */
package errors;

public final class LaunchFailureException extends Exception {
    public LaunchFailureException(String message) {
        super(message);
    }
}
