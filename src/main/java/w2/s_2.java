package w2;

/** The container that components are built from. */
public interface s_2 {
}
