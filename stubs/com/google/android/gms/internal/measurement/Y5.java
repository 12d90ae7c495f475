// Stand-in for the measurement flag library, which is not here: a Double flag with its own default.
package com.google.android.gms.internal.measurement;

import common.FlagContext;

public final class Y5 extends b6 {
    /** Like the other test flags, -1 when not overridden. */
    private static final Double DEFAULT = -1.0;

    public Y5(String key, FlagContext context) {
        super(key, context, DEFAULT);
    }
}
