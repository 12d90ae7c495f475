/*
 * A public delay in milliseconds, which reset sets to zero.
 */
package remote;

/**
 * The delay before the next attempt; reset makes the next attempt immediate.
 */
public final class Backoff {
    public long currentDelayMs;

    public void reset() {
        currentDelayMs = 0;
    }
}
