/*
 * Adds the numeric values at its field as doubles; when there are none, the sum is 0.0 rather than
 * null.
 */
package database;

import java.util.Collection;
import java.util.Map;

/** Sums the numbers at the field. */
public final class SumField extends AggregateField {
    public SumField(FieldPath field, String name) {
        super(field, name);
    }

    @Override
    public Object compute(Collection<Map<String, Object>> documents) {
        return numbers(documents).sum();
    }
}
