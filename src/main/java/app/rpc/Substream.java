/*
 * messages grows as RetryingStream.drainSubstream replays sent messages onto this attempt.
 */
package app.rpc;

import java.util.ArrayList;
import java.util.List;

/** One attempt of a RetryingStream, with the messages written to it. */
public final class Substream {
    public final List<Object> messages = new ArrayList<>();
}
