/*
 * Each call gets one message together with the MessageReply its answer goes to.
 */
package plugin;

/** Handles one incoming message and answers it through the reply. */
public interface MessageHandler {
    void onMessage(Object message, MessageReply reply);
}
