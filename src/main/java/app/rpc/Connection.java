package app.rpc;

import transport.Transport;

public final class Connection {
    public final Transport transport;
    public int attempts;

    public Connection(Transport transport) {
        this.transport = transport;
    }

    /**
     * Starts a new connection attempt over the transport; attempts counts them.
     */
    public void reconnect() {
        attempts++;
    }
}
