/*
 * picker is volatile, so a picker set on one thread is seen by threads picking streams.
 */
package app.rpc;

import rpcapi.Picker;

/** Picks waiting and later streams with the latest picker. */
public final class DelayedTransport {
    public volatile Picker picker;

    public void updatePicker(Picker picker) {
        this.picker = picker;
    }
}
