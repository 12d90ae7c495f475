/*
 * The callback a MessageHandler passes its answer to; the answer may be any object.
 */
package plugin;

/** Receives the single reply to a message; the engine that sent the message hands it in. */
public interface MessageReply {
    void send(Object reply);
}
