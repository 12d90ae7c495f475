/*
 * Fixed picker: the result given at construction comes back for every pick, whatever the
 * arguments.
 */
package app.rpc;

import rpcapi.PickArgs;
import rpcapi.Picker;

/** Gives result for every pick. */
public final class StaticPicker extends Picker {
    private final Object result;

    public StaticPicker(Object result) {
        this.result = result;
    }

    @Override
    public Object pick(PickArgs args) {
        return result;
    }
}
