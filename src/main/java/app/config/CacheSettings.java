/*
 * Holds cache limits, an entry lifetime, a collection interval, a collection policy code and an
 * optional failure as one immutable value. Two instances are equal, and hash alike, only when
 * every one of these fields matches.
 */
package app.config;

import app.util.EnumHashes;

public final class CacheSettings {
    /**
     * Zero limits and times, no failure and policy code 3.
     */
    public static final CacheSettings DEFAULT = new CacheSettings(0, 0, 0, 0, null, 3);
    public final int entryLimit;
    public final int byteLimit;
    public final long ttlMillis;
    public final long gcIntervalMillis;
    public final int gcPolicy;
    public final Exception failure;

    public CacheSettings(int entryLimit, int byteLimit, long ttlMillis, long gcIntervalMillis, SettingsException failure, int gcPolicy) {
        this.entryLimit = entryLimit;
        this.byteLimit = byteLimit;
        this.ttlMillis = ttlMillis;
        this.gcIntervalMillis = gcIntervalMillis;
        this.gcPolicy = gcPolicy;
        this.failure = failure;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || CacheSettings.class != o.getClass()) {
            return false;
        }
        CacheSettings cacheSettings = (CacheSettings) o;
        Exception exc = this.failure;
        Exception exc2 = cacheSettings.failure;
        if (entryLimit == cacheSettings.entryLimit && byteLimit == cacheSettings.byteLimit && ttlMillis == cacheSettings.ttlMillis && gcIntervalMillis == cacheSettings.gcIntervalMillis && gcPolicy == cacheSettings.gcPolicy) {
            // The failure comparison is null-safe: two null failures match, while a null and a
            // non-null one never do.
            if (exc != null) {
                return exc.equals(exc2);
            }
            return exc2 == null;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order equals checks them, with multiplier 31; each long
        // becomes an int by XOR of its high and low 32 bits, and a null failure adds 0.
        int i = ((entryLimit * 31) + byteLimit) * 31;
        long j = ttlMillis;
        int i2 = ((i + ((int) (j ^ (j >>> 32)))) * 31) + ((int) (gcIntervalMillis ^ (gcIntervalMillis >>> 32)));
        int c = (EnumHashes.hashOf(gcPolicy) + (i2 * 31)) * 31;
        Exception exc = this.failure;
        return c + (exc != null ? exc.hashCode() : 0);
    }
}
