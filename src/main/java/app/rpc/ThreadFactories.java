/*
 * Builds thread factories for daemon threads with numbered names.
 */
package app.rpc;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadFactories {
    private ThreadFactories() {
    }

    /**
     * Daemon threads named String.format(nameFormat, n) with n = 0, 1, 2, ... in creation order.
     */
    public static ThreadFactory named(String nameFormat) {
        // Each factory has its own counter, so numbering starts at 0 for each one; for example,
        // "worker-%d" gives worker-0, then worker-1.
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            // Locale.ROOT makes the number format the same whatever the device locale.
            Thread thread = new Thread(runnable, String.format(Locale.ROOT, nameFormat, count.getAndIncrement()));
            // Daemon threads do not keep the JVM running once all other threads have ended.
            thread.setDaemon(true);
            return thread;
        };
    }
}
