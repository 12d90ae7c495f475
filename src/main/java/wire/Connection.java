/*
 * Limits how many streams run at once: queued stream starters go to executor only while
 * activeStreams stays below maxConcurrentStreams. shutdown records the first status and drops the
 * queue. All of these fields are read and changed under lock.
 */
package wire;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import app.rpc.ClientTransport;
import rpcapi.CallStatus;

/**
 * A transport over one socket. Streams wait in pendingStreams until fewer than
 * maxConcurrentStreams are active.
 */
public final class Connection implements ClientTransport {
    public final Executor executor;
    public final Runnable readerTask;
    public final Object lock = new Object();
    public final Queue<Runnable> pendingStreams = new ArrayDeque<>();
    public int maxConcurrentStreams;
    public int activeStreams;
    public CallStatus shutdownStatus;

    public Connection(Executor executor, Runnable readerTask) {
        this.executor = executor;
        this.readerTask = readerTask;
    }

    /** Call while holding lock. */
    public void startPendingStreams() {
        // For example, a maximum of 2 with 1 active and three queued starts one and leaves two
        // waiting; a maximum of 0 starts none.
        while (activeStreams < maxConcurrentStreams && !pendingStreams.isEmpty()) {
            activeStreams++;
            executor.execute(pendingStreams.poll());
        }
    }

    /** Shuts down with the error as the status's cause. */
    public void onException(Throwable failure) {
        // The failure's toString becomes the description, so it carries the exception's class and
        // message.
        shutdown(new CallStatus("UNAVAILABLE", failure.toString(), failure));
    }

    /** Drops the streams not started yet; the active ones finish. */
    @Override
    public void shutdown(CallStatus status) {
        synchronized (lock) {
            // Only the first status is kept, so a later shutdown cannot replace the reason.
            if (shutdownStatus == null) {
                shutdownStatus = status;
            }
            // Clearing runs on every call, including calls after the first.
            pendingStreams.clear();
        }
    }
}
