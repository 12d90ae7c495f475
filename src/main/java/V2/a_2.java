package V2;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/** The mean of the numbers at the field, or null when there are none. */
public final class a_2 extends d_2 {
    public a_2(t_2 field, String name) {
        super(field, name);
    }

    @Override
    public Object compute(Collection<Map<String, Object>> documents) {
        List<Double> numbers = numbers(documents);
        if (numbers.isEmpty()) {
            return null;
        }
        double sum = 0;
        for (double number : numbers) {
            sum += number;
        }
        return sum / numbers.size();
    }
}
