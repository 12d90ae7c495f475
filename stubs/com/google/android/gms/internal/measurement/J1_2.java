// Stand-in for the measurement flag library, which is not here: a standalone Boolean flag, false by default.
package com.google.android.gms.internal.measurement;

import common.FlagContext;

public final class J1_2 {
    public static final b6 a = new b6("measurement.J1_2.a", FlagContext.INSTANCE, Boolean.FALSE);

    private J1_2() {
    }
}
