/*
 * Receives one settings result: whether location is enabled, as a boolean.
 */
package callbacks;

public interface SettingsListener {
    void onSettingsResult(boolean locationEnabled);
}
