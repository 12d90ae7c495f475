/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package app.config;

/**
 * Why settings could not be applied.
 */
public class SettingsException extends Exception {
    public SettingsException(String message) {
        super(message);
    }
}
