/*
 * Holds the remote Stream it was built with, in a final field.
 */
package listeners;

import remote.Stream;

public final class StreamListener {
    public final Stream stream;

    public StreamListener(Stream stream) {
        this.stream = stream;
    }
}
