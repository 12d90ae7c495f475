/*
 * Splits a dotted name into segments once, then reads a nested map value by walking those segments
 * in order.
 */
package database;

import java.util.Arrays;
import java.util.Map;

/** A field path, from a dotted name; each segment names a field of the map before it. */
public final class FieldPath {
    public final String dotted;
    private final String[] segments;

    private FieldPath(String dotted) {
        this.dotted = dotted;
        // The limit of -1 keeps trailing empty strings, which lets of reject names that end in a
        // dot.
        this.segments = dotted.split("\\.", -1);
    }

    /** Throws IllegalArgumentException for a null or empty name, or an empty segment. */
    public static FieldPath of(String dotted) {
        // Any empty segment fails; e.g. a..b splits into a, an empty string and b, and an empty
        // name splits into a single empty string, so it fails too.
        if (dotted == null || Arrays.asList(dotted.split("\\.", -1)).contains("")) {
            throw new IllegalArgumentException("Invalid field path: " + dotted);
        }
        return new FieldPath(dotted);
    }

    /** The value at this path in the fields, or null when any part is missing. */
    public Object read(Map<String, Object> fields) {
        Object value = fields;
        for (String segment : segments) {
            // Meeting a non-map before the last segment ends the walk; e.g. when a maps to 5, the
            // path a.b reads null.
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(segment);
        }
        return value;
    }
}
