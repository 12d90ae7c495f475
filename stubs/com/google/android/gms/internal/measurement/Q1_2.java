// Stand-in for the measurement flag library, which is not here: the holder of one flag registry.
package com.google.android.gms.internal.measurement;

import common.FlagContext;

public final class Q1_2 {
    public static final D2_2 a = new D2_2(5, new M2_2(FlagContext.INSTANCE));

    private Q1_2() {
    }
}
