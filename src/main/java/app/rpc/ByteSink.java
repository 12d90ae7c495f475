/*
 * Destination that takes byte slices, each given as an array, an offset and a length.
 */
package app.rpc;

public interface ByteSink {
    /** Appends length bytes of source, from offset. */
    void writeBytes(byte[] source, int offset, int length);
}
