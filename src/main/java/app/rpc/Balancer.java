/*
 * Fans connection requests and shutdown out to every subchannel in list order; subchannels are
 * added directly to the public list.
 */
package app.rpc;

import java.util.ArrayList;
import java.util.List;

/** Spreads the channel's calls over its subchannels. */
public final class Balancer {
    public final List<Subchannel> subchannels = new ArrayList<>();

    public void requestConnection() {
        for (Subchannel subchannel : subchannels) {
            subchannel.requestConnection();
        }
    }

    public void shutdown() {
        for (Subchannel subchannel : subchannels) {
            // Every subchannel gets the channel's one shared shutdown status.
            subchannel.shutdown(ChannelImpl.SHUTDOWN_STATUS);
        }
    }
}
