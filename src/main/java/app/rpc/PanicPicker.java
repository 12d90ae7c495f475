/*
 * Builds its INTERNAL status once and returns that same status for every pick, so every call fails
 * while this picker is in use.
 */
package app.rpc;

import rpcapi.CallStatus;
import rpcapi.PickArgs;
import rpcapi.Picker;

/** Fails every pick with an INTERNAL status carrying cause. */
public final class PanicPicker extends Picker {
    private final CallStatus status;

    public PanicPicker(Throwable cause) {
        status = new CallStatus("INTERNAL", "Panic! This is a bug!", cause);
    }

    @Override
    public Object pick(PickArgs args) {
        return status;
    }
}
