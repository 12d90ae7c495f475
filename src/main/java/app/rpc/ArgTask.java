/*
 * Deferred delivery of one header event or message event to a BufferedListener's delegate; the
 * event is chosen by kind and carried in arg until run.
 */
package app.rpc;

import rpcapi.Headers;

/**
 * Carries owner and arg. Run, kind 3 hands headers and kind 4 a message to the BufferedListener
 * owner's delegate.
 */
public final class ArgTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public ArgTask(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void run() {
        BufferedListener listener = (BufferedListener) owner;
        if (kind == 3) {
            listener.delegate.onHeaders((Headers) arg);
        } else {
            listener.delegate.onMessage(arg);
        }
    }
}
