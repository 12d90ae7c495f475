/*
 * Offers one LevelLogger per android.util.Log priority, from error down to verbose, all writing
 * under the same tag.
 */
package measurement;

import android.util.Log;

public final class EventLog {
    public final LevelLogger error = new LevelLogger(Log.ERROR);
    public final LevelLogger warn = new LevelLogger(Log.WARN);
    public final LevelLogger info = new LevelLogger(Log.INFO);
    public final LevelLogger debug = new LevelLogger(Log.DEBUG);
    public final LevelLogger verbose = new LevelLogger(Log.VERBOSE);
}
