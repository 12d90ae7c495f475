/*
 * Wraps one Subchannel so it can be passed around as a handle.
 */
package app.rpc;

public final class SubchannelHandle {
    public final Subchannel subchannel;

    public SubchannelHandle(Subchannel subchannel) {
        this.subchannel = subchannel;
    }
}
