/*
 * Keeps at most one pending run: schedule cancels the earlier future before posting a new one.
 */
package measurement;

import java.util.concurrent.ScheduledFuture;

/** Runs task on the worker after a delay. */
public final class DelayedTask {
    private final WorkerQueue worker;
    private final Runnable task;
    private ScheduledFuture<?> pending;

    public DelayedTask(WorkerQueue worker, Runnable task) {
        this.worker = worker;
        this.task = task;
    }

    public void schedule(long delayMillis) {
        cancel();
        pending = worker.postDelayed(task, delayMillis);
    }

    /** Drops a pending run, if any. */
    public void cancel() {
        if (pending != null) {
            // false lets a run already underway finish; only a run not yet started is dropped.
            pending.cancel(false);
            pending = null;
        }
    }
}
