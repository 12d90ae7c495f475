/*
 * Pairs a transport with the action that connects it; each reconnect call reruns that action,
 * starting one more attempt.
 */
package app.rpc;

import transport.Transport;

public final class Connection {
    public final Transport transport;
    private final Runnable connect;

    /**
     * connect starts one connection attempt over transport.
     */
    public Connection(Transport transport, Runnable connect) {
        this.transport = transport;
        this.connect = connect;
    }

    public void reconnect() {
        connect.run();
    }
}
