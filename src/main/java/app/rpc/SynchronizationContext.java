/*
 * Executor without a thread of its own: executeLater only queues a task, and a thread that calls
 * drain runs queued tasks until the queue is empty. A compare-and-set on drainer lets only one
 * thread drain at a time.
 */
package app.rpc;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs queued tasks in order, one drainer at a time. A task's throwable goes to handler and the
 * next task still runs.
 */
public final class SynchronizationContext {
    private final Thread.UncaughtExceptionHandler handler;
    private final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private final AtomicReference<Thread> drainer = new AtomicReference<>();

    public SynchronizationContext(Thread.UncaughtExceptionHandler handler) {
        this.handler = handler;
    }

    public void executeLater(Runnable task) {
        queue.add(task);
    }

    public void drain() {
        // The outer loop checks the queue again after releasing drainer; a task added between the
        // last poll and the release would otherwise wait for the next drain call.
        do {
            if (!drainer.compareAndSet(null, Thread.currentThread())) {
                // Another thread holds drainer and will run the queued tasks, so this call
                // returns.
                return;
            }
            try {
                Runnable task;
                while ((task = queue.poll()) != null) {
                    try {
                        task.run();
                    } catch (Throwable t) {
                        handler.uncaughtException(Thread.currentThread(), t);
                    }
                }
            } finally {
                // Released in finally, so a throw from the handler does not leave the context
                // blocked for good.
                drainer.set(null);
            }
        } while (!queue.isEmpty());
    }
}
