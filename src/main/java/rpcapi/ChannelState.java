/*
 * A channel state enum that names only TRANSIENT_FAILURE.
 */
package rpcapi;

public enum ChannelState {
    TRANSIENT_FAILURE
}
