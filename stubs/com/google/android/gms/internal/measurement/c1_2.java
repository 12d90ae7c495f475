// Stand-in for the measurement flag library, which is not here: the provider of the e1_2 registry.
package com.google.android.gms.internal.measurement;

public final class c1_2 {
    public static final ProviderHolder<ProviderHolder<D2_2>> b = new ProviderHolder<>(new ProviderHolder<>(e1_2.a));

    private c1_2() {
    }
}
