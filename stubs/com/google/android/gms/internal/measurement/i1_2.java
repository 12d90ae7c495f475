// Stand-in for the measurement flag library, which is not here: the holder of the j1_2 provider.
package com.google.android.gms.internal.measurement;

public final class i1_2 {
    public static final ProviderHolder<ProviderHolder<j1_2>> b = new ProviderHolder<>(new ProviderHolder<>(new j1_2()));

    private i1_2() {
    }
}
