// Stand-in for the measurement flag library, which is not here: the provider of the Q1_2 registry.
package com.google.android.gms.internal.measurement;

public final class O1_2 {
    public static final ProviderHolder<ProviderHolder<D2_2>> b = new ProviderHolder<>(new ProviderHolder<>(Q1_2.a));

    private O1_2() {
    }
}
