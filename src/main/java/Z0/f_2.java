package Z0;

/** A function applied to one value. */
public interface f_2 {
    Object apply(Object value);
}
