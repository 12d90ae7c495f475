/*
 * Runnable form of a subchannel shutdown, so it can be scheduled or executed later with the status
 * fixed at construction.
 */
package app.rpc;

import rpcapi.CallStatus;

/** Kind 0 shuts the subchannel down with status. */
public final class SubchannelShutdownTask implements Runnable {
    public final Subchannel subchannel;
    public final CallStatus status;

    public SubchannelShutdownTask(Subchannel subchannel, CallStatus status, int kind) {
        this.subchannel = subchannel;
        this.status = status;
    }

    @Override
    public void run() {
        subchannel.shutdown(status);
    }
}
