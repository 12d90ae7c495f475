/*
 * Handles an uncaught exception on the channel's synchronization context. It logs the exception,
 * then, only on the first one, cancels the idle timer, shuts the balancer down, installs a
 * PanicPicker holding the exception on the delayed transport, clears the config selector and moves
 * the channel to TRANSIENT_FAILURE.
 */
package app.rpc;

import java.util.logging.Level;
import java.util.logging.Logger;

import rpcapi.ChannelState;

public final class PanicHandler implements Thread.UncaughtExceptionHandler {
    public final ChannelImpl channel;

    public PanicHandler(ChannelImpl channel) {
        this.channel = channel;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable t) {
        Logger logger = ChannelImpl.logger;
        Level level = Level.SEVERE;

        ChannelImpl channel = this.channel;

        logger.log(level, "[" + channel.logId + "] Uncaught exception in the SynchronizationContext. Panic!", t);
        // After the first panic, later exceptions are only logged; the channel is reconfigured
        // just once.
        if (channel.panicMode) {
            return;
        }
        channel.panicMode = true;
        channel.cancelIdleTimer(true);
        channel.shutdownBalancer(false);
        PanicPicker panicPicker = new PanicPicker(t);
        channel.panicPicker = panicPicker;
        channel.delayedTransport.updatePicker(panicPicker);
        channel.realChannel.updateConfigSelector(null);
        channel.channelLogger.log(4, "PANIC! Entering TRANSIENT_FAILURE");
        channel.stateManager.gotoState(ChannelState.TRANSIENT_FAILURE);
    }
}
