/*
 * Staging buffer: writes collect in buffer until flush hands them to out in a single write.
 */
package app.rpc;

import buffers.DataBuffer;

/** Holds bytes in buffer until flush() moves them all to out, in order. */
public final class PendingFlush {
    public final DataBuffer buffer = new DataBuffer();
    public final DataBuffer out;

    public PendingFlush(DataBuffer out) {
        this.out = out;
    }

    public void flush() {
        // The size is read at call time, so every byte staged before the flush goes out in this
        // one write.
        out.write(buffer, buffer.size);
    }
}
