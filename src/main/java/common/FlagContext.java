/*
 * One shared map of string flag overrides that many threads can read and write, because it is a
 * ConcurrentHashMap.
 */
package common;

import java.util.concurrent.ConcurrentHashMap;

/** The flag overrides, by key; a flag without one reads its default. */
public final class FlagContext {
    public static final FlagContext INSTANCE = new FlagContext();
    private final ConcurrentHashMap<String, String> overrides = new ConcurrentHashMap<>();

    /** Null when the key has no override. */
    public String getOverride(String key) {
        return overrides.get(key);
    }

    /** A null value clears the override. */
    public void setOverride(String key, String value) {
        // ConcurrentHashMap rejects null values, so a null value removes the key instead of being
        // stored; a null key throws NullPointerException in both methods.
        if (value == null) {
            overrides.remove(key);
        } else {
            overrides.put(key, value);
        }
    }
}
