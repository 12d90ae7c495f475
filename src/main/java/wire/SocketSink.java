/*
 * Bundles one connection's output endpoints, namely the connection, a buffer sink, a data buffer
 * and a socket. They are fixed in public final fields at construction, with no checks or copies.
 */
package wire;

import java.net.Socket;

import buffers.BufferSink;
import buffers.DataBuffer;

/** The socket side of a connection's output; sink and socket may be null. */
public final class SocketSink {
    public final Connection connection;
    public final BufferSink sink;
    public final DataBuffer buffer;
    public final Socket socket;

    public SocketSink(Connection connection, BufferSink sink, DataBuffer buffer, Socket socket) {
        this.connection = connection;
        this.sink = sink;
        this.buffer = buffer;
        this.socket = socket;
    }
}
