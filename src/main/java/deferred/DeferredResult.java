package deferred;

/** A result delivered later. */
public final class DeferredResult {
}
