/*
 * Opens measurement.db lazily on first use and creates its tables then; pruning and the trigger
 * check both go through getWritableDb.
 */
package measurement;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.measurement.flags.MeasurementFlag;

/** The measurement database: queued events in raw_events, registered triggers in trigger_uris. */
public final class EventDatabase extends Component {
    private SQLiteDatabase database;

    public EventDatabase(UploadController controller) {
        super(controller.host, controller);
    }

    /**
     * synchronized so two threads racing on first use open and set up the database once.
     */
    public synchronized SQLiteDatabase getWritableDb() {
        if (database == null) {
            database = ((MeasurementHost) host).context.openOrCreateDatabase("measurement.db", Context.MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS raw_events (timestamp INTEGER, elapsed_time INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS trigger_uris (timestamp_millis INTEGER)");
        }
        return database;
    }

    /** Deletes the events queued for longer than the upload queue time flag allows. */
    public void pruneStaleData() {
        // Example: a flag value of 86,400,000 at now 1,000,000,000,000 deletes rows stamped before
        // 999,913,600,000; the flag value must be a Long or the cast throws.
        long oldest = System.currentTimeMillis() - (Long) MeasurementFlag.UPLOAD_MAX_QUEUE_TIME_FLAG.getValue();
        getWritableDb().delete("raw_events", "timestamp < ?", new String[]{String.valueOf(oldest)});
    }

    public boolean canStoreTriggers() {
        // Counts sqlite_master rows of type table named trigger_uris, so it reports whether that
        // table exists.
        return DatabaseUtils.longForQuery(getWritableDb(),
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = 'trigger_uris'", null) > 0;
    }
}
