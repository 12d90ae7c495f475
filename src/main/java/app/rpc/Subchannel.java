/*
 * Tracks the transport of one connection target. requestConnection creates it lazily through
 * transportFactory, and shutdown marks the subchannel as finished so that no later request creates
 * another.
 */
package app.rpc;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Supplier;

import rpcapi.CallStatus;

/**
 * One connection target of the channel. A transport replaced on an address change waits in
 * pendingShutdownTransport until pendingShutdownTask shuts it down.
 */
public final class Subchannel {
    public final Executor executor;
    private final Supplier<ClientTransport> transportFactory;
    public ClientTransport transport;
    public ClientTransport pendingShutdownTransport;
    public ScheduledFuture<?> pendingShutdownTask;
    public boolean shutdown;

    public Subchannel(Executor executor, Supplier<ClientTransport> transportFactory) {
        this.executor = executor;
        this.transportFactory = transportFactory;
    }

    /** Creates a transport unless it has one or is shut down. */
    public void requestConnection() {
        if (transport == null && !shutdown) {
            // A request made while a transport exists reuses it, so the factory is called once per
            // live transport.
            transport = transportFactory.get();
        }
    }

    public void shutdown(CallStatus status) {
        // Set before the transport is shut down, so a later requestConnection never builds a new
        // one.
        shutdown = true;
        if (transport != null) {
            transport.shutdown(status);
            // Cleared so a repeated shutdown does not call the old transport again.
            transport = null;
        }
    }
}
