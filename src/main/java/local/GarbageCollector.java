/*
 * Deletes remote documents that nothing needs and reports the count in a GcResults; DeferredCall
 * kind 9 runs it as a Supplier.
 */
package local;

import java.util.ArrayList;
import java.util.List;

public final class GarbageCollector {
    public final SqliteStore persistence;

    public GarbageCollector(SqliteStore persistence) {
        this.persistence = persistence;
    }

    /**
     * Removes the remote documents that no queued mutation touches and the local store does not
     * pin.
     */
    public GcResults collect(LocalStore store) {
        List<String> unused = new ArrayList<>();
        persistence.query("SELECT path FROM remote_documents WHERE path NOT IN (SELECT path FROM mutations)").forEach(row -> unused.add(row.getString(0)));
        // Pinned paths leave the candidate list before any delete, so the count excludes them: 5
        // paths without mutations, 2 of them pinned, delete 3 and report 3.
        unused.removeAll(store.pinned);
        for (String path : unused) {
            persistence.execute("DELETE FROM remote_documents WHERE path = ?", path);
        }
        return new GcResults(unused.size());
    }
}
