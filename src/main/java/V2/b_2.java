package V2;

import java.util.Collection;
import java.util.Map;

/** Counts the documents. */
public final class b_2 extends d_2 {
    public b_2(t_2 field, String name) {
        super(field, name);
    }

    @Override
    public Object compute(Collection<Map<String, Object>> documents) {
        return (long) documents.size();
    }
}
