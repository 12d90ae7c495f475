/*
 * Keeps the full list of messages sent on a retried stream, so any new attempt can be brought up
 * to date.
 */
package app.rpc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A stream retried on new substreams; sentMessages holds what each new substream must get. */
public final class RetryingStream {
    public final StreamCallbacks callbacks;
    public final List<Object> sentMessages = new CopyOnWriteArrayList<>();
    public volatile boolean cancelled;

    public RetryingStream(StreamCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Replays onto the substream, in order, the messages it has not had yet. */
    public void drainSubstream(Substream substream) {
        // The loop starts at the substream's own message count; for example, with 5 messages sent
        // and 3 already on the substream, indexes 3 and 4 are appended, and a substream that is
        // already up to date gets nothing.
        for (int i = substream.messages.size(); i < sentMessages.size(); i++) {
            substream.messages.add(sentMessages.get(i));
        }
    }
}
