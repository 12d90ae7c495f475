/*
 * Keys each value by a two-element list of package name and Flag, which relies on List equality;
 * Flag does not override equals, so lookups need the same Flag instance.
 */
package measurement;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Flag values given per package by the config server. */
public final class ConfigStore {
    private final Map<List<Object>, Object> values = new ConcurrentHashMap<>();

    public void put(String packageName, Flag flag, Object value) {
        // ConcurrentHashMap rejects nulls, so a null value throws; a second put for the same pair
        // replaces the first.
        values.put(Arrays.asList(packageName, flag), value);
    }

    /** Null when the package has no value for flag. */
    public Object get(String packageName, Flag flag) {
        return values.get(Arrays.asList(packageName, flag));
    }
}
