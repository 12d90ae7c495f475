/*
 * Hands every runnable straight to the executor given at construction, with no ordering or delay
 * of its own.
 */
package scheduler;

import java.util.concurrent.Executor;

/**
 * Runs what it is given on its background executor.
 */
public final class DefaultScheduler {
    private final Executor executor;

    public DefaultScheduler(Executor executor) {
        this.executor = executor;
    }

    public void schedule(Runnable runnable) {
        executor.execute(runnable);
    }
}
