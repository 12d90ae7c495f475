/*
 * Bundles the SessionCallback with the two times of the event, all final and set once; the class
 * has no behaviour of its own.
 */
package measurement;

/** One "app went to the background" event, at elapsedTime and timestampMillis. */
public final class BackgroundTask {
    public final SessionCallback callback;
    public final long elapsedTime;
    public final long timestampMillis;

    public BackgroundTask(SessionCallback callback, long elapsedTime, long timestampMillis) {
        this.callback = callback;
        this.elapsedTime = elapsedTime;
        this.timestampMillis = timestampMillis;
    }
}
