/*
 * Hands out the one StaticPicker given at construction for every create call, whatever the pick
 * arguments or headers.
 */
package app.rpc;

import rpcapi.Headers;
import rpcapi.PickArgs;
import rpcapi.Picker;
import rpcapi.PickerFactory;

public final class FixedPickerProvider extends PickerFactory {
    public final StaticPicker picker;

    public FixedPickerProvider(StaticPicker picker) {
        this.picker = picker;
    }

    @Override
    public final Picker create(PickArgs args, Headers metadata) {
        return picker;
    }
}
