/*
 * Puts an enabled flag in front of a runnable: fire runs it only while the flag is set, and any
 * cancel clears the flag. Only a permanent cancel also cancels the scheduled wake-up.
 */
package app.rpc;

import java.util.concurrent.ScheduledFuture;

/** Runs runnable on a wake-up, until it is cancelled. */
public final class Rescheduler {
    private final Runnable runnable;
    public final Stopwatch stopwatch;
    public ScheduledFuture<?> pendingWakeUp;
    public boolean enabled = true;

    public Rescheduler(Runnable runnable, Stopwatch stopwatch) {
        this.runnable = runnable;
        this.stopwatch = stopwatch;
    }

    public void fire() {
        if (enabled) {
            runnable.run();
        }
    }

    /** A permanent cancel also cancels the pending wake-up. */
    public void cancel(boolean permanent) {
        enabled = false;
        if (permanent && pendingWakeUp != null) {
            // false lets a run already in progress finish instead of interrupting it.
            pendingWakeUp.cancel(false);
            // Cleared so a second permanent cancel skips the future.
            pendingWakeUp = null;
        }
    }
}
