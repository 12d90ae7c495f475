/*
 * Runnable that delivers a call's final status and trailing metadata to the BufferedListener's
 * delegate only when run, so the close can be handed to an executor.
 */
package app.rpc;

import rpcapi.CallStatus;
import rpcapi.Headers;

/** Hands a close to the owner's delegate. */
public final class ListenerCloseTask implements Runnable {
    public final BufferedListener owner;
    public final CallStatus status;
    public final Headers metadata;

    public ListenerCloseTask(BufferedListener owner, CallStatus status, Headers metadata, int kind) {
        this.owner = owner;
        this.status = status;
        this.metadata = metadata;
    }

    @Override
    public void run() {
        owner.delegate.onClose(status, metadata);
    }
}
