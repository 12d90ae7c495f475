/*
 * Bundles a stream's state, which starts at Initial, with its backoff and the queue it works on;
 * healthCheck starts null.
 */
package remote;

import async.DelayedTask;

import async.AsyncWorkQueue;

/**
 * The state of one bidirectional stream. healthCheck holds the pending health check, scheduled
 * when the stream opens.
 */
public class Stream {
    public static final long HEALTH_CHECK_INTERVAL_MS = 10_000;
    public StreamState streamState = StreamState.Initial;
    public final Backoff backoff = new Backoff();
    public final AsyncWorkQueue queue;
    public DelayedTask healthCheck;

    public Stream(AsyncWorkQueue queue) {
        this.queue = queue;
    }
}
