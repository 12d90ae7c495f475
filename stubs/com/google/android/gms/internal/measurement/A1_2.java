// Stand-in for the measurement flag library, which is not here: two standalone Boolean flags, false by default.
package com.google.android.gms.internal.measurement;

import common.FlagContext;

public final class A1_2 {
    public static final b6 b = new b6("measurement.A1_2.b", FlagContext.INSTANCE, Boolean.FALSE);
    public static final b6 c = new b6("measurement.A1_2.c", FlagContext.INSTANCE, Boolean.FALSE);

    private A1_2() {
    }
}
