/*
 * Funnels commands through a concurrent queue and schedules a pass on the wrapped executor for
 * each command. execute enqueues before scheduling, so the command is already in the queue when
 * that pass can start. Because running is an AtomicBoolean, passes on different threads can see
 * and change it safely.
 */
package serial;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.rpc.DispatchRunnable;

/**
 * Runs the queued runnables one at a time, in order, on executor. running is held by the pass
 * (a DispatchRunnable of kind 7) that is running an item.
 */
public final class SerialExecutor implements Executor {
    public final Executor executor;
    public final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public final AtomicBoolean running = new AtomicBoolean();

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        queue.offer(command);
        executor.execute(new DispatchRunnable(this, 7));
    }
}
