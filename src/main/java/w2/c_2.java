package w2;

/** Creates a component from its container. */
public interface c_2 {
    Object c(s_2 container);
}
