// Stand-in for the measurement flag library, which is not here: the holder of the t1_2 provider.
package com.google.android.gms.internal.measurement;

public final class s1_2 {
    public static final ProviderHolder<ProviderHolder<t1_2>> b = new ProviderHolder<>(new ProviderHolder<>(new t1_2()));

    private s1_2() {
    }
}
