/*
 * A deferred raw SQL query: SqliteStore.query builds it, and nothing runs until cursor or forEach
 * is called.
 */
package local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.function.Consumer;

public final class SqlQuery {
    private final SQLiteDatabase db;
    private final String sql;
    private final String[] args;

    SqlQuery(SQLiteDatabase db, String sql, String[] args) {
        this.db = db;
        this.sql = sql;
        this.args = args;
    }

    /**
     * Runs the query; the caller closes the cursor.
     */
    public Cursor cursor() {
        return db.rawQuery(sql, args);
    }

    public void forEach(Consumer<Cursor> consumer) {
        // try-with-resources closes the cursor even if the consumer throws; the consumer must not
        // keep the Cursor, which moves to the next row after each call.
        try (Cursor cursor = cursor()) {
            while (cursor.moveToNext()) {
                consumer.accept(cursor);
            }
        }
    }
}
