/*
 * Owns a single-thread executor, so operations submitted to scheduler run one at a time in
 * submission order; onCallback is the work that op 10 runs.
 */
package app.rpc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs its operations on one thread, the scheduler's; op 10 hands a deferred callback to
 * onCallback there.
 */
public final class Controller {
    public final ExecutorService scheduler = Executors.newSingleThreadExecutor();
    final Runnable onCallback;

    public Controller(Runnable onCallback) {
        this.onCallback = onCallback;
    }
}
