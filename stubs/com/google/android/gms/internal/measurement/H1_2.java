// Stand-in for the measurement flag library, which is not here: the holder of the I1_2 provider.
package com.google.android.gms.internal.measurement;

public final class H1_2 {
    public static final ProviderHolder<ProviderHolder<I1_2>> b = new ProviderHolder<>(new ProviderHolder<>(new I1_2()));

    private H1_2() {
    }
}
