/*
 * All three overloads end in one Log.println call tagged FA.
 */
package measurement;

import android.util.Log;

/** Writes to android.util.Log at one priority, the arguments after the message. */
public final class LevelLogger {
    private final int priority;

    public LevelLogger(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "FA", message);
    }

    public void log(Object arg, String message) {
        // Example: log(42, "count") writes "count: 42"; a null arg prints as null.
        log(message + ": " + arg);
    }

    public void log(Object arg1, Object arg2, String message) {
        log(message + ": " + arg1 + ", " + arg2);
    }
}
