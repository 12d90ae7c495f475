// Stand-in for the measurement flag library, which is not here: the holder of the C1_2 provider.
package com.google.android.gms.internal.measurement;

public final class B1_2 {
    public static final ProviderHolder<ProviderHolder<C1_2>> b = new ProviderHolder<>(new ProviderHolder<>(new C1_2()));

    private B1_2() {
    }
}
