/*
 * Wraps a single-thread scheduled executor and records the thread it creates, so verifyOnQueue can
 * check that the caller is on that thread. schedule wraps each task in a DelayedTask and, once the
 * task is due, runs it on that thread through a DispatchRunnable while holding the handle's lock.
 */
package async;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.rpc.DispatchRunnable;

/**
 * Runs its work, delayed or not, on one thread.
 */
public class AsyncWorkQueue {
    private volatile Thread thread;
    /**
     * The thread factory stores the thread it makes, so thread names the queue's thread from the
     * moment the executor first creates it.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> thread = new Thread(runnable));

    /**
     * Runs task on the queue's thread after delayMs. The returned handle holds the pending
     * future until the task runs.
     */
    public DelayedTask schedule(TimerId id, long delayMs, Runnable task) {
        DelayedTask delayed = new DelayedTask(task, this);
        // The handle is set under its lock, and the task waits for that lock, so even a task due
        // at once never finds the handle unset.
        synchronized (delayed) {
            delayed.future = executor.schedule(() -> {
                synchronized (delayed) {
                    new DispatchRunnable(delayed, 21).run();
                }
            }, delayMs, TimeUnit.MILLISECONDS);
        }
        return delayed;
    }

    public void verifyOnQueue() {
        // thread stays null until the executor has made its thread, so before that this throws for
        // every caller.
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Not on the queue's thread: " + Thread.currentThread().getName());
        }
    }
}
