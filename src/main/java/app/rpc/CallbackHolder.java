/*
 * Holds one Kotlin function with no arguments for its users to invoke later.
 */
package app.rpc;

import kotlin.jvm.functions.Function0;

public final class CallbackHolder {
    public final Function0<?> callback;

    public CallbackHolder(Function0<?> callback) {
        this.callback = callback;
    }
}
