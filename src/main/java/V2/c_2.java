package V2;

import java.util.Collection;
import java.util.Map;

/** Sums the numbers at the field. */
public final class c_2 extends d_2 {
    public c_2(t_2 field, String name) {
        super(field, name);
    }

    @Override
    public Object compute(Collection<Map<String, Object>> documents) {
        return numbers(documents).sum();
    }
}
