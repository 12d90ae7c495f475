package app.rpc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs its operations on one thread, the scheduler's.
 */
public final class Controller {
    public final ExecutorService scheduler = Executors.newSingleThreadExecutor();
    public int callbacksHandled;

    void handleCallback() {
        callbacksHandled++;
    }
}
