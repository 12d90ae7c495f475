// Stand-in for the measurement flag library, which is not here: two standalone String flags, empty by default.
package com.google.android.gms.internal.measurement;

import common.FlagContext;

public final class r1_2 {
    public static final b6 a = new b6("measurement.r1_2.a", FlagContext.INSTANCE, "");
    public static final b6 c = new b6("measurement.r1_2.c", FlagContext.INSTANCE, "");

    private r1_2() {
    }
}
