/*
 * Callbacks a RetryingStream holds from its owner.
 */
package app.rpc;

public interface StreamCallbacks {
    /** Starts the stream's first attempt. */
    void start();
}
