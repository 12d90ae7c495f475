/*
 * Client side of a connection that streams start on; a Subchannel holds at most one active
 * transport.
 */
package app.rpc;

import rpcapi.CallStatus;

public interface ClientTransport {
    /** Takes no new streams; those already started finish. */
    void shutdown(CallStatus status);
}
