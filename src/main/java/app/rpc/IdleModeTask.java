/*
 * Carries one ChannelImpl reference so the follow-up task can reach that channel.
 */
package app.rpc;

/** Names the channel whose idle-exit follow-up DispatchTask kind 4 runs. */
public final class IdleModeTask {
    public final ChannelImpl channel;

    public IdleModeTask(ChannelImpl channel) {
        this.channel = channel;
    }
}
