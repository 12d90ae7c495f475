/*
 * Adapts either a ByteSink (mode 0) or a FileOutputStream (mode 1) to OutputStream, routing each
 * write to the target's own methods. In mode 1, close leaves the file stream open. In mode 0, a
 * single-byte write becomes a one-byte array passed to writeBytes.
 */
package app.rpc

import java.io.FileOutputStream
import java.io.OutputStream

class StreamWrapper : OutputStream {
    val mode: Int
    val target: Any

    constructor(os: ByteSink) {
        mode = 0
        target = os
    }

    constructor(target: FileOutputStream) {
        mode = 1
        this.target = target
    }

    override fun close() {
        when (mode) {
            1 -> {}
            else -> super.close()
        }
    }

    override fun flush() {
        when (mode) {
            1 -> (target as FileOutputStream).flush()
            else -> super.flush()
        }
    }


    override fun write(c: Int) {
        when (mode) {
            0 -> write(byteArrayOf(c.toByte()), 0, 1)
            else -> (target as FileOutputStream).write(c)
        }
    }

    /**
     * In mode 0, OutputStream.write(ByteArray) calls the three-argument write, which reaches
     * writeBytes.
     */
    override fun write(d: ByteArray) {
        when (mode) {
            1 -> (target as FileOutputStream).write(d)
            else -> super.write(d)
        }
    }

    override fun write(result: ByteArray, offset: Int, length: Int) {
        when (mode) {
            0 -> (target as ByteSink).writeBytes(result, offset, length)
            else -> (target as FileOutputStream).write(result, offset, length)
        }
    }

    private fun reset() {
    }
}
