/*
 * The states a Stream can be in; StreamTask moves Open to Healthy.
 */
package remote;

public enum StreamState {
    Initial,
    Open,
    Healthy
}
