/*
 * A Consumer for SqlQuery.forEach that records in found[0] whether a named migration row was seen.
 */
package local;

import android.database.Cursor;

import java.util.function.Consumer;

/**
 * Kind 1 sets found[0] when a migration row names BUILD_OVERLAYS.
 */
public final class RowHandler implements Consumer<Cursor> {
    public final Boolean[] found;
    public final int kind;

    public RowHandler(Boolean[] found, int kind) {
        this.found = found;
        this.kind = kind;
    }

    @Override
    public void accept(Cursor row) {
        // kind is not checked; only the first column is compared, and found[0] is only ever set to
        // true, so the caller must initialise it.
        if ("BUILD_OVERLAYS".equals(row.getString(0))) {
            found[0] = true;
        }
    }
}
