/*
 * Fills index_entries from remote_documents with one SQL statement run on the SqliteStore's
 * database.
 */
package local;

import android.database.sqlite.SQLiteStatement;

public final class Backfiller {
    public static final long DELAY_MS = 60_000;
    public final SqliteStore persistence;

    public Backfiller(SqliteStore persistence) {
        this.persistence = persistence;
    }

    /**
     * Writes an index entry for each remote document that has none; returns how many it wrote.
     */
    public int backfill() {
        // The NOT IN subquery skips paths already indexed, so a second run inserts nothing and
        // never hits the path primary key; try-with-resources closes the compiled statement.
        try (SQLiteStatement insert = persistence.db.compileStatement("INSERT INTO index_entries (path) SELECT path FROM remote_documents WHERE path NOT IN (SELECT path FROM index_entries)")) {
            return insert.executeUpdateDelete();
        }
    }
}
