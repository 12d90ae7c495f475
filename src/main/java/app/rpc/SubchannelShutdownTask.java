package app.rpc;

import rpcapi.CallStatus;

/** Kind 0 shuts the subchannel down with status. */
public final class SubchannelShutdownTask implements Runnable {
    public final Subchannel subchannel;
    public final CallStatus status;
    public final int kind;

    public SubchannelShutdownTask(Subchannel subchannel, CallStatus status, int kind) {
        this.subchannel = subchannel;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public void run() {
        subchannel.shutdown(status);
    }
}
