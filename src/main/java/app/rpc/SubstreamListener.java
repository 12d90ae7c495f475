/*
 * Holds the untyped stream reference this listener reports to.
 */
package app.rpc;

/** Listens to one substream for its RetryingStream. */
public final class SubstreamListener {
    public final Object stream;

    public SubstreamListener(Object stream) {
        this.stream = stream;
    }
}
