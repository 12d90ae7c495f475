/*
 * Pairs a task with the queue that runs it and its pending ScheduledFuture; future is volatile so
 * that a markDone on the queue's thread is seen by other threads.
 */
package async;

import java.util.concurrent.ScheduledFuture;

/** The handle AsyncWorkQueue hands out for a delayed task; future is null once the task has run. */
public final class DelayedTask {
    public final Runnable task;
    public volatile ScheduledFuture<?> future;
    public final AsyncWorkQueue queue;

    public DelayedTask(Runnable task, AsyncWorkQueue queue) {
        this.task = task;
        this.queue = queue;
    }

    /** Marks the task done. */
    public void markDone() {
        future = null;
    }
}
