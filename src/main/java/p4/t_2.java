package p4;

/** Read options; the single in-memory source needs none. */
public final class t_2 {
}
