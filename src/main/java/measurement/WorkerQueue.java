/*
 * Wraps the executor inherited from AsyncWorkQueue. post hands a task over at once, postDelayed
 * schedules it and returns a ScheduledFuture that can cancel it, and checkOnWorkerThread defers to
 * verifyOnQueue.
 */
package measurement;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import async.AsyncWorkQueue;

/** One worker thread that runs what is posted, in order. */
public final class WorkerQueue extends AsyncWorkQueue {
    public void post(Runnable task) {
        executor.execute(task);
    }

    public ScheduledFuture<?> postDelayed(Runnable task, long delayMillis) {
        return executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public void checkOnWorkerThread() {
        verifyOnQueue();
    }
}
