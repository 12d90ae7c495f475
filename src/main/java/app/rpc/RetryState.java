/*
 * Both fields are mutable, so users can replace the connection and the retry handle as attempts
 * change.
 */
package app.rpc;

/**
 * A connection and the handle of its scheduled retry, a DispatchRunnable of kind 0.
 */
public final class RetryState {
    public Connection connection;
    public Object retryTask;

    public RetryState(Connection connection) {
        this.connection = connection;
    }
}
