// Stand-in for the measurement flag library, which is not here: the context a flag registry gives to its flags.
package com.google.android.gms.internal.measurement;

import common.FlagContext;

public final class M2_2 {
    public final FlagContext b;

    public M2_2(FlagContext b) {
        this.b = b;
    }
}
