/*
 * Runs one Stream's health check: it promotes an Open stream to Healthy and always clears
 * healthCheck.
 */
package remote;

/**
 * Kind 1 is the health check: a stream still Open when it fires has stayed open for
 * HEALTH_CHECK_INTERVAL_MS and is Healthy.
 */
public final class StreamTask implements Runnable {
    public final Stream stream;
    public final int kind;

    public StreamTask(Stream stream, int kind) {
        this.stream = stream;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A stream that is Initial or already Healthy keeps its state.
        if (stream.streamState == StreamState.Open) {
            stream.streamState = StreamState.Healthy;
        }
        stream.healthCheck = null;
    }
}
