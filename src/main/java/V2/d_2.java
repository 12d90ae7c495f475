package V2;

import java.util.Collection;
import java.util.Map;
import java.util.stream.DoubleStream;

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
    protected DoubleStream numbers(Collection<Map<String, Object>> documents) {
        return documents.stream().map(field::read).filter(value -> value instanceof Number)
                .mapToDouble(value -> ((Number) value).doubleValue());
    }
}
