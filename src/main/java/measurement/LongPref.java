/*
 * Reads and writes one long under a fixed key in SharedPreferences.
 */
package measurement;

import android.content.SharedPreferences;

public final class LongPref {
    private final SharedPreferences shared;
    private final String key;

    public LongPref(SharedPreferences shared, String key) {
        this.shared = shared;
        this.key = key;
    }

    /** 0 until set. */
    public long get() {
        return shared.getLong(key, 0);
    }

    public void set(long value) {
        // apply writes to disk asynchronously, but a following get on the same SharedPreferences
        // already sees the new value.
        shared.edit().putLong(key, value).apply();
    }
}
