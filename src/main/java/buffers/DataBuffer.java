/*
 * A growable in-memory byte store. writeBytes appends by reallocating data to its new exact size,
 * and write moves bytes out of another buffer and removes them from that buffer's front.
 */
package buffers;

import java.util.Arrays;

import app.rpc.ByteSink;

/** Bytes held in memory; data holds exactly size bytes. */
public final class DataBuffer implements BufferSink, ByteSink {
    public byte[] data = new byte[0];
    public long size;

    @Override
    public void writeBytes(byte[] source, int offset, int length) {
        // The array is reallocated on every write; e.g. size 3 plus 2 bytes gives a 5-byte array
        // with the new bytes at indexes 3 and 4.
        data = Arrays.copyOf(data, (int) size + length);
        System.arraycopy(source, offset, data, (int) size, length);
        size += length;
    }

    @Override
    public void write(DataBuffer source, long byteCount) {
        writeBytes(source.data, 0, (int) byteCount);
        source.data = Arrays.copyOfRange(source.data, (int) byteCount, (int) source.size);
        source.size -= byteCount;
    }

    @Override
    public void close() {
    }
}
