package rpcapi;

/** What a picker is told about the call it picks for. */
public final class PickArgs {
}
