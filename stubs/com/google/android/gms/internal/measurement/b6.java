// Stand-in for the measurement flag library, which is not here: one flag, read from its override or else its default.
package com.google.android.gms.internal.measurement;

import app.measurement.FlagDefinitions;

import common.FlagContext;

public class b6 {
    private final String key;
    private final FlagContext context;
    private final Object defaultValue;

    public b6(String key, FlagContext context, Object defaultValue) {
        this.key = key;
        this.context = context;
        this.defaultValue = defaultValue;
        FlagDefinitions.all.addIfAbsent(key);
    }

    /**
     * The override parsed to the default's type (Long, Double, Boolean or String), or the default
     * when there is no override or it does not parse.
     */
    public Object get() {
        String raw = context.getOverride(key);
        if (raw == null) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Long) {
                return Long.valueOf(raw.trim());
            }
            if (defaultValue instanceof Double) {
                return Double.valueOf(raw.trim());
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        if (defaultValue instanceof Boolean) {
            if ("true".equals(raw) || "1".equals(raw)) {
                return Boolean.TRUE;
            }
            return "false".equals(raw) || "0".equals(raw) ? Boolean.FALSE : defaultValue;
        }
        return raw;
    }
}
