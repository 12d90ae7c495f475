/*
 * Holds a single channel object, set once at construction.
 */
package support;

public final class ChannelRef {
    public final Object channel;

    public ChannelRef(Object channel) {
        this.channel = channel;
    }
}
