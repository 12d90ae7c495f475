/*
 * Holds the backend's online state and tells listener only of real changes. logOfflineWarning
 * chooses its log level by whether an earlier call already set warned.
 */
package remote;

import java.util.function.IntConsumer;

import logging.Logger;

/**
 * Tracks whether the backend is reachable: state 1 is unknown, 3 is offline. timer is the pending
 * "no response" timer.
 */
public final class OnlineStateTracker {
    public Object timer;
    public int state = 1;
    private boolean warned;
    private final IntConsumer listener;

    public OnlineStateTracker(IntConsumer listener) {
        this.listener = listener;
    }

    /**
     * Logs a warning the first time, then at debug level.
     */
    public void logOfflineWarning(String reason) {
        Logger.log(warned ? 1 : 2, "OnlineStateTracker", "Could not reach backend. %s", reason);
        warned = true;
    }

    public void updateState(int newState) {
        // Repeating the current state calls nothing; for example, 3 followed by 3 notifies the
        // listener once.
        if (newState != state) {
            state = newState;
            listener.accept(newState);
        }
    }
}
