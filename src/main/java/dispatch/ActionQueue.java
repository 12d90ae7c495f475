/*
 * A thread-safe queue of actions, which drain runs on the calling thread.
 */
package dispatch;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ActionQueue {
    public final Queue<Runnable> actions = new ConcurrentLinkedQueue<>();

    /**
     * Runs the queue's actions in order until it is empty.
     */
    public static void drain(ActionQueue queue) {
        Runnable action;
        // Actions added while the queue is draining also run in this call; an action that throws
        // stops the drain and leaves the rest queued.
        while ((action = queue.actions.poll()) != null) {
            action.run();
        }
    }
}
