/*
 * Chooses, for each call, where it goes or why it fails.
 */
package rpcapi;

public abstract class Picker {
    /** The subchannel the call goes to, or the CallStatus it fails with. */
    public abstract Object pick(PickArgs args);
}
