/*
 * Keeps the tracker untyped, so callers must cast it to reach the SessionTracker.
 */
package measurement;

/** The app-lifecycle callback of a SessionTracker. */
public final class SessionCallback {
    public final Object tracker;

    public SessionCallback(Object tracker) {
        this.tracker = tracker;
    }
}
