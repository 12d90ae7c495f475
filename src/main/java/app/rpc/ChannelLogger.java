/*
 * Prefixes each message with the channel's log id in brackets; for example, level 2 with
 * "connected" logs "[id] connected" at FINE, while level 4 or higher logs at SEVERE.
 */
package app.rpc;

import java.util.logging.Level;

/** Logs a channel's events to ChannelImpl.logger under its logId; level 4 and up is SEVERE. */
public final class ChannelLogger {
    private final String logId;

    public ChannelLogger(String logId) {
        this.logId = logId;
    }

    public void log(int level, String message) {
        ChannelImpl.logger.log(level >= 4 ? Level.SEVERE : Level.FINE, "[" + logId + "] " + message);
    }
}
