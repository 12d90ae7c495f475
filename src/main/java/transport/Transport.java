/*
 * Two volatile flags, so a write on one thread is seen by the others.
 */
package transport;

public final class Transport {
    public volatile boolean shutdown;
    public volatile boolean terminated;
}
