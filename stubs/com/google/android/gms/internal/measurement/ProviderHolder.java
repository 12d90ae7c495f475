// Stand-in for the measurement flag library, which is not here: a holder of a provider or of another holder.
package com.google.android.gms.internal.measurement;

public final class ProviderHolder<T> {
    public final T a;

    public ProviderHolder(T a) {
        this.a = a;
    }

    /** The innermost value, through any nested holders. */
    public Object get() {
        return a instanceof ProviderHolder ? ((ProviderHolder) a).get() : a;
    }
}
