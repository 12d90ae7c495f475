/*
 * Core state of one channel: it owns the balancer, the delayed transport, the real channel, the
 * state manager and the logger. Every task run in syncContext passes its failures to a
 * PanicHandler built with this channel. exitIdleMode sets balancerActive unless panicMode is set,
 * and shutdownBalancer acts only while that flag is set. panicMode therefore also blocks the
 * balancer from starting again.
 */
package app.rpc;

import java.util.logging.Logger;

import rpcapi.CallStatus;
import rpcapi.Picker;

/**
 * A channel over one balancer. Work in syncContext runs one task at a time; an exception from it
 * puts the channel in panic mode through PanicHandler.
 */
public final class ChannelImpl {
    public static final Logger logger = Logger.getLogger(ChannelImpl.class.getName());
    /**
     * One shared status used for every subchannel shutdown caused by the channel shutting down.
     */
    public static final CallStatus SHUTDOWN_STATUS = CallStatus.UNAVAILABLE.withDescription("Channel shutdown invoked");

    public final String logId;
    public final Balancer balancer;
    private final Rescheduler idleTimer;
    /**
     * The handler is given this channel, so a task failure in the context can act on the channel's
     * state.
     */
    public final SynchronizationContext syncContext = new SynchronizationContext(new PanicHandler(this));
    public final DelayedTransport delayedTransport = new DelayedTransport();
    public final RealChannel realChannel = new RealChannel();
    public final ChannelLogger channelLogger;
    public final StateManager stateManager = new StateManager();
    public boolean balancerActive;
    public boolean panicMode;
    public Picker panicPicker;

    public ChannelImpl(String logId, Balancer balancer, Rescheduler idleTimer) {
        this.logId = logId;
        this.balancer = balancer;
        this.idleTimer = idleTimer;
        channelLogger = new ChannelLogger(logId);
    }

    /** Starts the balancer unless it is already active or the channel is in panic mode. */
    public void exitIdleMode() {
        // While panicMode is set, balancerActive is left unchanged, so a panicked channel does not
        // start its balancer here.
        if (!panicMode) {
            balancerActive = true;
        }
    }

    /** A permanent cancel also drops the idle timer's pending wake-up. */
    public void cancelIdleTimer(boolean permanent) {
        idleTimer.cancel(permanent);
    }

    /** Shuts the active balancer down; channelIsActive is not used here. */
    public void shutdownBalancer(boolean channelIsActive) {
        // A second call finds balancerActive false and does nothing, so the balancer is shut down
        // at most once per activation.
        if (balancerActive) {
            balancer.shutdown();
            balancerActive = false;
        }
    }
}
