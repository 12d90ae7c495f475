/*
 * Wraps a payload in a value holder whose add and remove hooks do nothing.
 */
package app.config;

import app.data.Payload;
import app.rpc.ValueHolder;

public final class ConfigRequestTask extends ValueHolder {
    public ConfigRequestTask(Payload payload) {
        super(payload);
    }

    public void onAdded() {}
    public void onRemoved() {}
}
