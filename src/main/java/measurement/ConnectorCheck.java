/*
 * kind is not stored, so run always does the reconnect check.
 */
package measurement;

/** Kind 0, on the worker: connects the connector again if it is not connected. */
public final class ConnectorCheck implements Runnable {
    public final ServiceConnector connector;

    public ConnectorCheck(ServiceConnector connector, int kind) {
        this.connector = connector;
    }

    @Override
    public void run() {
        // Throws unless on the worker, before service is read or connect drains the pending tasks.
        connector.checkOnWorkerThread();
        if (connector.service == null) {
            connector.connect();
        }
    }
}
