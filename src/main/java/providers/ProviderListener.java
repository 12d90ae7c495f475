/*
 * Notified with an int state each time location availability changes.
 */
package providers;

public interface ProviderListener {
    /** Receives 1 when location becomes available and 0 when it becomes unavailable. */
    void onStateChanged(int state);
}
