/*
 * Keeps an in-memory deque of tokens along with the preferences, key and separator that say where
 * and how the queue is stored.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/**
 * A queue of tokens kept in SharedPreferences under key, each followed by separator.
 */
public final class PrefsQueue {
    public final ArrayDeque<String> items = new ArrayDeque<>();
    public final SharedPreferences preferences;
    public final String key;
    public final String separator;

    public PrefsQueue(SharedPreferences preferences, String key, String separator) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
    }
}
