/*
 * Opens or creates the named database and creates each table only if missing, so building a store
 * again over existing data keeps it. Other classes use it in three ways: query and execute for
 * single statements, runTransaction to group work atomically, and factories for per-user Runner,
 * Backfiller and OverlayCache objects that keep a reference back to this store. documentsView is
 * built once, over the same connection.
 */
package local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.function.Supplier;

import auth.User;
import transaction.Runner;

/**
 * Owns the local SQLite database: migrations, each user's queued mutations (a batch is the rows
 * sharing a batch_id, one JSON patch per document path), remote documents, overlays and index
 * entries.
 */
public final class SqliteStore {
    public final SQLiteDatabase db;
    public final DocumentCache documentsView;

    public SqliteStore(Context context, String name) {
        db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS data_migrations (migration_name TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE IF NOT EXISTS mutation_queues (uid TEXT PRIMARY KEY)");
        // mutations has no primary key, so several rows with one batch_id and path are all kept.
        db.execSQL("CREATE TABLE IF NOT EXISTS mutations (uid TEXT, batch_id INTEGER, path TEXT, patch TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS remote_documents (path TEXT PRIMARY KEY, contents TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS document_overlays (uid TEXT, path TEXT, overlay TEXT, PRIMARY KEY (uid, path))");
        db.execSQL("CREATE TABLE IF NOT EXISTS index_entries (path TEXT PRIMARY KEY)");
        documentsView = new DocumentCache(db);
    }

    public SqlQuery query(String sql, String... args) {
        return new SqlQuery(db, sql, args);
    }

    public void execute(String sql, Object... args) {
        db.execSQL(sql, args);
    }

    /**
     * Runs body in one SQLite transaction and returns its value; the transaction rolls back if
     * body throws.
     */
    public <T> T runTransaction(String label, Supplier<T> body) {
        // setTransactionSuccessful is reached only when body returns normally; if body throws, it
        // is skipped and endTransaction in finally rolls everything back.
        db.beginTransaction();
        try {
            T result = body.get();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public Runner mutationQueue(User user, Object indexManager) {
        // Each call builds a new Runner bound to this store and user.
        return new Runner(this, user);
    }

    /**
     * The writer of this database's index entries; the overlay rebuild only passes it on.
     */
    public Object indexManager(User user) {
        return new Backfiller(this);
    }

    public OverlayCache overlayCache(User user) {
        return new OverlayCache(this, user);
    }
}
