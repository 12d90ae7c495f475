package V2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** One aggregate field, computed over a query's documents. */
public abstract class d_2 {
    private final t_2 field;
    private final String name;

    protected d_2(t_2 field, String name) {
        this.field = field;
        this.name = name;
    }

    /** The name alone, or name_field, so that two sums over different fields stay apart. */
    public String alias() {
        return field == null ? name : name + "_" + field.dotted;
    }

    public abstract Object compute(Collection<Map<String, Object>> documents);

    /** The numeric values at the field; other values are skipped. */
    protected List<Double> numbers(Collection<Map<String, Object>> documents) {
        List<Double> numbers = new ArrayList<>();
        for (Map<String, Object> fields : documents) {
            Object value = field.read(fields);
            if (value instanceof Number) {
                numbers.add(((Number) value).doubleValue());
            }
        }
        return numbers;
    }
}
