package rpcapi;

/** The metadata sent with a call. */
public final class Headers {
}
