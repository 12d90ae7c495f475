/*
 * Carries a current value together with the untyped limit it belongs to.
 */
package app.rpc;

public final class IncreaseTask {
    public final long current;
    public final Object limit;

    public IncreaseTask(long current, Object limit) {
        this.current = current;
        this.limit = limit;
    }
}
