// Stand-in for the measurement flag library, which is not here: the holder of the n1_2 provider.
package com.google.android.gms.internal.measurement;

public final class m1_2 {
    public static final ProviderHolder<ProviderHolder<n1_2>> b = new ProviderHolder<>(new ProviderHolder<>(new n1_2()));

    private m1_2() {
    }
}
