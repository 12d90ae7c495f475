/*
 * Runs one query and computes every aggregate field over that same result, so all the values
 * describe the same documents.
 */
package database;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Aggregate fields over a query. */
public final class AggregateQuery {
    private final Query query;
    private final List<AggregateField> fields;

    public AggregateQuery(Query query, List fields) {
        this.query = query;
        this.fields = fields;
    }

    /** Runs the query and computes each field, keyed by its alias. */
    public Map<String, Object> get() {
        Collection<Map<String, Object>> documents = query.get().values();
        // LinkedHashMap keeps the fields in their given order; when two fields share an alias,
        // only the later value is kept.
        Map<String, Object> values = new LinkedHashMap<>();
        for (AggregateField field : fields) {
            values.put(field.alias(), field.compute(documents));
        }
        return values;
    }
}
