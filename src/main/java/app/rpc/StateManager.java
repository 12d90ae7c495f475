/*
 * Holds the channel's connectivity state; volatile, so readers on other threads see each update.
 */
package app.rpc;

import rpcapi.ChannelState;

public final class StateManager {
    public volatile ChannelState state;

    public void gotoState(ChannelState state) {
        this.state = state;
    }
}
