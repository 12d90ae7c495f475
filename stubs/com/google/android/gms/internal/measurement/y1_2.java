// Stand-in for the measurement flag library, which is not here: the holder of the z1_2 provider.
package com.google.android.gms.internal.measurement;

public final class y1_2 {
    public static final ProviderHolder<ProviderHolder<z1_2>> b = new ProviderHolder<>(new ProviderHolder<>(new z1_2()));

    private y1_2() {
    }
}
