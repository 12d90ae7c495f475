// Stand-in for the measurement flag library, which is not here: the holder of the o2 provider.
package com.google.android.gms.internal.measurement;

public final class n2_2 {
    public static final ProviderHolder<ProviderHolder<o2>> b = new ProviderHolder<>(new ProviderHolder<>(new o2()));

    private n2_2() {
    }
}
