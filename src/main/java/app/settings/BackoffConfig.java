/*
 * Immutable settings snapshot grouping session limits, feature options and upload and backoff
 * values; expiresAtMillis marks the end of its validity.
 */
package app.settings;

import app.session.BackoffPolicy;

/** A settings snapshot, valid until expiresAtMillis. */
public final class BackoffConfig {
    public final long expiresAtMillis;
    public final BackoffPolicy sessionPolicy;
    public final BackoffOptions features;
    public final double uploadRatePerMinute;
    public final double backoffBase;
    public final int backoffStepSeconds;

    /**
     * All fields are final, so changed settings mean building a new snapshot rather than updating
     * this one.
     */
    public BackoffConfig(long expiresAtMillis, BackoffPolicy sessionPolicy, BackoffOptions features,
            double uploadRatePerMinute, double backoffBase, int backoffStepSeconds) {
        this.expiresAtMillis = expiresAtMillis;
        this.sessionPolicy = sessionPolicy;
        this.features = features;
        this.uploadRatePerMinute = uploadRatePerMinute;
        this.backoffBase = backoffBase;
        this.backoffStepSeconds = backoffStepSeconds;
    }
}
