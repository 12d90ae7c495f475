package measurement;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** One worker thread that runs what is posted, in order. */
public final class WorkerQueue {
    private volatile Thread thread;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
        thread = new Thread(task, "Measurement Worker");
        thread.setDaemon(true);
        return thread;
    });

    public void post(Runnable task) {
        executor.execute(task);
    }

    public ScheduledFuture<?> postDelayed(Runnable task, long delayMillis) {
        return executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public void checkOnWorkerThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
