/*
 * Wraps one untyped listener reference for a task to use later.
 */
package app.rpc;

public final class ListenerTask {
    public final Object listener;

    public ListenerTask(Object listener) {
        this.listener = listener;
    }
}
