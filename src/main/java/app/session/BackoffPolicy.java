/*
 * Immutable session limits: the cap on custom exception events and a second limit, both copied
 * from the constructor.
 */
package app.session;

/** Session limits; the reserved byte is not kept. */
public final class BackoffPolicy {
    public final int maxCustomExceptionEvents;
    public final int secondLimit;

    public BackoffPolicy(int maxCustomExceptionEvents, int secondLimit, byte reserved) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
        this.secondLimit = secondLimit;
    }
}
