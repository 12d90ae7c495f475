/*
 * A base class whose five call events are empty, so a subclass overrides only the ones it needs,
 * such as onClose.
 */
package rpcapi;

/** Receives the events of one call; each callback does nothing unless overridden. */
public abstract class CallListener {
    public void onClose(CallStatus status, Headers metadata) {
    }

    public void onHeaders(Headers metadata) {
    }

    public void onMessage(Object message) {
    }

    public void onReady() {
    }

    public void onComplete() {
    }
}
