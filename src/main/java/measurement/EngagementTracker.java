/*
 * Accumulates elapsed time between calls to record; startMillis must be set first, or the first
 * span counts from 0.
 */
package measurement;

/** Adds up the time the app is engaged; timer records it periodically while in front. */
public final class EngagementTracker {
    public final DelayedTask timer;
    public long startMillis;
    public long engagedMillis;

    public EngagementTracker(WorkerQueue worker) {
        // The timer records at SystemClock.elapsedRealtime, so startMillis must come from that
        // same clock.
        timer = new DelayedTask(worker, () -> record(false, false, android.os.SystemClock.elapsedRealtime()));
    }

    /** Adds the time from startMillis to nowMillis; the flags are not used here. */
    public void record(boolean forceLog, boolean fromBackground, long nowMillis) {
        // Example: start 1,000 and now 4,000 add 3,000 and move start to 4,000, so each span
        // counts once.
        engagedMillis += nowMillis - startMillis;
        startMillis = nowMillis;
    }
}
