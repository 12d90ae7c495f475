/*
 * Each Flag here is a single static instance, which matters because ConfigStore compares Flags by
 * identity.
 */
package measurement;

import app.crashlytics.platform.FlagFactory;
import app.measurement.flags.MeasurementFlag;

public final class Flags {
    public static final Flag SGTM_UPLOAD = new Flag(MeasurementFlag.UPLOAD_FLAG_7);
    public static final Flag SGTM_LATENCY = new Flag(MeasurementFlag.SGTM_MIN_DELAY_AFTER_BACKGROUND_FLAG);
    public static final Flag TRIGGER_URI_TTL = new Flag(FlagFactory.attributionCacheTtl);
    public static final Flag UPLOAD_LATENCY = new Flag(MeasurementFlag.UPLOAD_MINIMUM_DELAY_FLAG);

    private Flags() {
    }
}
