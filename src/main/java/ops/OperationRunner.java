/*
 * Runs one operation at once on the caller's thread, or, given null, drains the thread-safe
 * pending queue.
 */
package ops;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class OperationRunner {
    public final Queue<Operation> pending = new ConcurrentLinkedQueue<>();

    /**
     * Runs operation, or with null every pending operation in order.
     */
    public void execute(Operation operation) {
        if (operation != null) {
            operation.run();
            return;
        }
        // Polling until null also runs operations added during the drain; one that throws ends the
        // drain and leaves the rest queued.
        while ((operation = pending.poll()) != null) {
            operation.run();
        }
    }
}
