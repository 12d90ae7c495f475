/*
 * Writes one user's overlays into document_overlays through SqliteStore.execute, keyed by that
 * user's uid and the document path.
 */
package local;

import auth.User;

/**
 * One user's overlays: each document as that user's queued mutations leave it.
 */
public final class OverlayCache {
    private final SqliteStore store;
    private final User user;

    OverlayCache(SqliteStore store, User user) {
        this.store = store;
        this.user = user;
    }

    public void save(String path, String overlay) {
        // INSERT OR REPLACE on the (uid, path) primary key makes a second save for the same path
        // overwrite the first.
        store.execute("INSERT OR REPLACE INTO document_overlays (uid, path, overlay) VALUES (?, ?, ?)", user.uid, path, overlay);
    }
}
