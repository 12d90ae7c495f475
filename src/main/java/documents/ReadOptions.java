package documents;

/** Read options; the single in-memory source needs none. */
public final class ReadOptions {
}
