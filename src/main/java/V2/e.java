package V2;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Aggregate fields over a query. */
public final class e {
    private final d0_2 query;
    private final List<d_2> fields;

    public e(d0_2 query, List fields) {
        this.query = query;
        this.fields = fields;
    }

    /** Runs the query and computes each field, keyed by its alias. */
    public Map<String, Object> get() {
        Collection<Map<String, Object>> documents = query.get().values();
        Map<String, Object> values = new LinkedHashMap<>();
        for (d_2 field : fields) {
            values.put(field.alias(), field.compute(documents));
        }
        return values;
    }
}
