/*
 * Pairs a substream with the listener of its parent stream, for work on that substream.
 */
package app.rpc;

public final class SubstreamTask {
    public final SubstreamListener parent;
    public final Substream substream;

    public SubstreamTask(SubstreamListener parent, Substream substream) {
        this.parent = parent;
        this.substream = substream;
    }
}
