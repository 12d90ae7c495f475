/*
 * Holds the ServiceConnector these callbacks act on, fixed at construction.
 */
package measurement;

/** The service-connection callbacks of a ServiceConnector. */
public final class ConnectorCallbacks {
    public final ServiceConnector connector;

    public ConnectorCallbacks(ServiceConnector connector) {
        this.connector = connector;
    }
}
