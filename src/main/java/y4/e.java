package y4;

/** A handle with one action. */
public interface e {
    void b();
}
