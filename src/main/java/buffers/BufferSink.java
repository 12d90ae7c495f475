/*
 * A destination for bytes moved out of a DataBuffer, closed when done.
 */
package buffers;

import java.io.IOException;

public interface BufferSink {
    /** Moves the first byteCount bytes of source here. */
    void write(DataBuffer source, long byteCount) throws IOException;

    void close() throws IOException;
}
