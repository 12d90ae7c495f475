/*
 * An immutable holder for an untyped callbacks object, set at construction.
 */
package base;

public final class CallbackTask {
    public final Object callbacks;

    public CallbackTask(Object callbacks) {
        this.callbacks = callbacks;
    }
}
