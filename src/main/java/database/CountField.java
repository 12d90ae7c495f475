/*
 * Counts every document the query returns, without reading its field, and returns the count boxed
 * as a Long.
 */
package database;

import java.util.Collection;
import java.util.Map;

/** Counts the documents. */
public final class CountField extends AggregateField {
    public CountField(FieldPath field, String name) {
        super(field, name);
    }

    @Override
    public Object compute(Collection<Map<String, Object>> documents) {
        return (long) documents.size();
    }
}
