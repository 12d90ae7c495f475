/*
 * A static helper that formats with String.format, then writes to android.util.Log.
 */
package logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    /**
     * Level 1 logs at debug priority, any higher level as a warning.
     */
    public static void log(int level, String tag, String format, Object... args) {
        // Only 1 selects DEBUG, so 0 or negative levels also log as warnings; a bad format string
        // throws here.
        Log.println(level == 1 ? Log.DEBUG : Log.WARN, tag, String.format(format, args));
    }
}
