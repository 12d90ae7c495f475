/*
 * Averages only the numeric values at its field; e.g. 2, 4 and a string give 3.0, and documents
 * with no numbers give null rather than 0.
 */
package database;

import java.util.Collection;
import java.util.Map;
import java.util.OptionalDouble;

/** The mean of the numbers at the field, or null when there are none. */
public final class AverageField extends AggregateField {
    public AverageField(FieldPath field, String name) {
        super(field, name);
    }

    @Override
    public Object compute(Collection<Map<String, Object>> documents) {
        OptionalDouble mean = numbers(documents).average();
        return mean.isPresent() ? mean.getAsDouble() : null;
    }
}
