/*
 * Writes one boolean under a fixed key in SharedPreferences.
 */
package measurement;

import android.content.SharedPreferences;

public final class BooleanPref {
    private final SharedPreferences shared;
    private final String key;

    public BooleanPref(SharedPreferences shared, String key) {
        this.shared = shared;
        this.key = key;
    }

    public void set(boolean value) {
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        shared.edit().putBoolean(key, value).apply();
    }
}
