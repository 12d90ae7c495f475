/*
 * Reports how many remote documents one garbage collection deleted.
 */
package local;

public final class GcResults {
    public final int documentsRemoved;

    public GcResults(int documentsRemoved) {
        this.documentsRemoved = documentsRemoved;
    }
}
