/*
 * Reads remote document contents by path straight from the SQLite database that SqliteStore hands
 * it.
 */
package local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class DocumentCache {
    private final SQLiteDatabase db;

    DocumentCache(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Each key's stored remote document, or null where none is stored.
     */
    public Map<Object, Object> getDocuments(Set<?> keys) {
        Map<Object, Object> documents = new HashMap<>();
        // One query runs per key, so an empty set gives an empty map; each key must be a String or
        // the cast throws.
        for (Object key : keys) {
            try (Cursor cursor = db.rawQuery("SELECT contents FROM remote_documents WHERE path = ?", new String[] {(String) key})) {
                // moveToFirst is false when no row matches, so that key is still in the map,
                // mapped to null.
                documents.put(key, cursor.moveToFirst() ? cursor.getString(0) : null);
            }
        }
        return documents;
    }
}
