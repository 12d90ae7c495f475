/*
 * The base for count, sum and average fields: each subclass computes one value over a query's
 * documents, and alias gives the key under which AggregateQuery stores that value.
 */
package database;

import java.util.Collection;
import java.util.Map;
import java.util.stream.DoubleStream;

/** One aggregate field, computed over a query's documents. */
public abstract class AggregateField {
    private final FieldPath field;
    private final String name;

    protected AggregateField(FieldPath field, String name) {
        this.field = field;
        this.name = name;
    }

    /** The name alone, or name_field, so that two sums over different fields stay apart. */
    public String alias() {
        // E.g. the name sum with the field price gives sum_price, while a null field, as a count
        // may have, gives the name alone.
        return field == null ? name : name + "_" + field.dotted;
    }

    public abstract Object compute(Collection<Map<String, Object>> documents);

    /** The numeric values at the field; other values are skipped. */
    protected DoubleStream numbers(Collection<Map<String, Object>> documents) {
        // The method reference needs a non-null field, so a subclass built without a field must
        // not call this; CountField never does.
        return documents.stream().map(field::read).filter(value -> value instanceof Number)
                .mapToDouble(value -> ((Number) value).doubleValue());
    }
}
