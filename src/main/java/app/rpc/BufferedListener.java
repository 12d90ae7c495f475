/*
 * Holds call-listener callbacks until drainPending is called, then hands them to the delegate in
 * the order they arrived. Headers, messages and readiness go straight to the delegate once ready
 * is true; otherwise they, and every close, are wrapped in a task and passed to runOrQueue, which
 * queues them under this object's lock while not ready. drainPending runs queued tasks outside the
 * lock and sets ready only after finding the queue empty under the lock, so callbacks arriving
 * mid-drain still wait behind earlier ones.
 */
package app.rpc;

import java.util.ArrayList;
import java.util.List;

import rpcapi.CallListener;
import rpcapi.CallStatus;
import rpcapi.Headers;

public final class BufferedListener extends CallListener {
    /**
     * Read without the lock on the fast paths; volatile makes the write in drainPending visible to
     * the calling threads.
     */
    public volatile boolean ready;
    public List pending = new ArrayList<>();
    public final CallListener delegate;

    public BufferedListener(CallListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onClose(CallStatus state, Headers metadata) {
        // Close has no fast path; it always goes through runOrQueue, which rechecks ready under
        // the lock.
        runOrQueue(new ListenerCloseTask(this, state, metadata, 1));
    }

    @Override
    public final void onHeaders(Headers metadata) {
        if (ready) {
            delegate.onHeaders(metadata);
        } else {
            runOrQueue(new ArgTask(3, this, metadata));
        }
    }

    @Override
    public final void onMessage(Object event) {
        if (ready) {
            delegate.onMessage(event);
        } else {
            runOrQueue(new ArgTask(4, this, event));
        }
    }

    @Override
    public final void onReady() {
        if (ready) {
            delegate.onReady();
        } else {
            runOrQueue(new DispatchTask(this, 0));
        }
    }

    /**
     * Runs the queued callbacks in order, outside the lock, until none is left; then sets ready so
     * later ones go straight through.
     */
    public final void drainPending() {
        // Loops because more tasks may be queued while a batch runs; swapping in a fresh list lets
        // runOrQueue keep adding without touching the batch being run.
        while (true) {
            List tasks;
            synchronized (this) {
                if (pending.isEmpty()) {
                    ready = true;
                    return;
                }
                tasks = pending;
                pending = new ArrayList<>();
            }
            for (Object task : tasks) {
                ((Runnable) task).run();
            }
        }
    }

    public final void runOrQueue(Runnable runnable) {
        synchronized (this) {
            if (!ready) {
                pending.add(runnable);
                return;
            }
        }
        // Runs on the caller's thread after the lock is released.
        runnable.run();
    }
}
