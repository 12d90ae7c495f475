/*
 * Ties one request to its shared FetchClient and its own executor; failure is volatile so a value
 * set on one thread is visible to others.
 */
package fetch;

import java.util.concurrent.Executor;

/**
 * One caller's fetch; failure is reported on executor.
 */
public final class FetchRequest {
    public final FetchClient client;
    public final Executor executor;
    public volatile Exception failure;

    public FetchRequest(FetchClient client, Executor executor) {
        this.client = client;
        this.executor = executor;
    }
}
