/*
 * Callers pass raw arguments and leave the formatting to the implementation.
 */
package app.logging;

public interface Logger {
    /** Emits one line built by String.format(format, args). */
    void log(String format, Object... args);
}
