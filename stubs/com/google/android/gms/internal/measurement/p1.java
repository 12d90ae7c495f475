// Stand-in for the measurement flag library, which is not here: the holder of the q1_2 provider.
package com.google.android.gms.internal.measurement;

public final class p1 {
    public static final ProviderHolder<ProviderHolder<q1_2>> b = new ProviderHolder<>(new ProviderHolder<>(new q1_2()));

    private p1() {
    }
}
