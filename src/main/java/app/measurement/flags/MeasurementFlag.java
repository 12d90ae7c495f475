/*
 * Each instance carries an id, and getValue switches on it to read one measurement flag, each with
 * its own default value and name. The same instances also act as Crashlytics helpers: a
 * stack-frame collapser, a continuation that always yields true, and an event logger that only
 * logs that it skipped the event. The shared constants fix ids 7 to 29. Ids with no case, such as
 * 29 and the 0 and 4 used elsewhere, read the default boolean flag.
 */
package app.measurement.flags;

import app.measurement.FlagDefinitions;
import app.measurement.TaggedValue;

import analytics.EventLogger;
import stacktrace.TraceTrimmer;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.gms.internal.measurement.D2_2;
import com.google.android.gms.internal.measurement.M2_2;
import com.google.android.gms.internal.measurement.O1_2;
import com.google.android.gms.internal.measurement.Q1_2;
import com.google.android.gms.internal.measurement.Y5;
import com.google.android.gms.internal.measurement.b6;
import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.m1_2;
import com.google.android.gms.internal.measurement.n1_2;
import com.google.android.gms.internal.measurement.o1_2;
import com.google.android.gms.internal.measurement.p1;
import com.google.android.gms.internal.measurement.q1_2;
import com.google.android.gms.internal.measurement.r1_2;
import com.google.android.gms.internal.measurement.y1_2;
import com.google.android.gms.internal.measurement.z1_2;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReferenceArray;

import common.FlagContext;

/**
 * Reads the measurement flag selected by its id; instances also serve as shared Crashlytics
 * callbacks.
 */
public final class MeasurementFlag implements EventLogger, SuccessContinuation, TraceTrimmer,
        TaggedValue {
    /**
     * Id 7 is the only case that reads its boolean through o1_2 instead of the e1_2 helpers.
     */
    public static final MeasurementFlag UPLOAD_FLAG_7 =
            new MeasurementFlag(7);

    public static final MeasurementFlag GBRAID_CAMPAIGN_PARAMS_FLAG =
            new MeasurementFlag(8);

    public static final MeasurementFlag CAMPAIGN_FLAG_9 =
            new MeasurementFlag(9);

    public static final MeasurementFlag MAX_REALTIME_EVENTS_PER_DAY_FLAG =
            new MeasurementFlag(10);

    public static final MeasurementFlag SGTM_UPLOAD_APPS_FLAG =
            new MeasurementFlag(11);

    public static final MeasurementFlag SGTM_RETRY_MAX_WAIT_FLAG =
            new MeasurementFlag(12);

    public static final MeasurementFlag SGTM_MAX_QUEUED_BATCHES_FLAG =
            new MeasurementFlag(13);

    public static final MeasurementFlag SGTM_MIN_DELAY_AFTER_BACKGROUND_FLAG =
            new MeasurementFlag(14);

    public static final MeasurementFlag UPLOAD_WINDOW_INTERVAL_FLAG =
            new MeasurementFlag(15);

    public static final MeasurementFlag UPLOAD_MINIMUM_DELAY_FLAG =
            new MeasurementFlag(16);

    public static final MeasurementFlag UPLOAD_INITIAL_DELAY_FLAG =
            new MeasurementFlag(17);

    public static final MeasurementFlag UPLOAD_MAX_QUEUE_TIME_FLAG =
            new MeasurementFlag(18);

    public static final MeasurementFlag SERVICE_IDLE_DISCONNECT_FLAG =
            new MeasurementFlag(19);

    public static final MeasurementFlag CONFIG_URL_AUTHORITY_FLAG =
            new MeasurementFlag(20);

    public static final MeasurementFlag DOUBLE_TEST_FLAG =
            new MeasurementFlag(21);

    public static final MeasurementFlag MAX_BUNDLES_PER_ITERATION_FLAG =
            new MeasurementFlag(22);

    public static final MeasurementFlag CLIENT_MIN_AD_SERVICES_VERSION_FLAG =
            new MeasurementFlag(23);

    public static final MeasurementFlag ATTRIBUTION_URI_PATH_FLAG =
            new MeasurementFlag(24);

    public static final MeasurementFlag ATTRIBUTION_EVENT_PARAMS_FLAG =
            new MeasurementFlag(25);

    public static final MeasurementFlag ATTRIBUTION_MAX_RETRY_DELAY_FLAG =
            new MeasurementFlag(26);

    public static final MeasurementFlag BUNDLE_FOR_ALL_APPS_FLAG =
            new MeasurementFlag(27);

    public static final MeasurementFlag VERSION_45769094_FLAG =
            new MeasurementFlag(28);

    /**
     * Id 29 has no case in getValue, so this constant reaches the default branch.
     */
    public static final MeasurementFlag DEFAULT_BOOLEAN_FLAG =
            new MeasurementFlag(29);

    /**
     * Picks the branch in getValue. It is not range-checked: any id outside 7 to 28 takes the
     * default branch.
     */
    public final int flagId;

    public MeasurementFlag(int flagId) {
        this.flagId = flagId;
    }

    /**
     * Looper.myLooper returns null on a thread without a looper, so such threads report false.
     */
    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Null input throws NullPointerException. A CharSequence comes back unchanged; anything else
     * goes through toString.
     */
    public static final CharSequence toCharSequence(Object param) {
        Objects.requireNonNull(param);
        if (param instanceof CharSequence) {
            return (CharSequence) param;
        }
        return param.toString();
    }

    /**
     * Collapses repeated runs of frames (for example from recursion), keeping at most ten
     * consecutive copies of a run.
     */
    @Override
    public StackTraceElement[] collapseFrames(StackTraceElement[] trace) {
        // Maps each frame to the index where it was last seen as the frame at frameIndex. Frames
        // skipped inside a matched run keep their older index.
        HashMap hashMap = new HashMap();
        // Sized to the input, because the output never holds more frames than the input.
        StackTraceElement[] source = new StackTraceElement[trace.length];
        int collapsedIndex = 0;
        // Counts the consecutive copies of the current run, starting at 1 for its first
        // appearance.
        int outerIndex = 1;
        int lastIndex;

        for (int frameIndex = 0; frameIndex < trace.length; frameIndex = lastIndex + 1) {
            StackTraceElement e = trace[frameIndex];
            Integer index = (Integer) hashMap.get(e);
            collapse: {
                if (index != null) {
                    int indexValue = index;
                    // A frame seen before suggests a cycle whose length is the distance back to
                    // that earlier index. It counts as a repeat only if the next cycleLen frames
                    // equal the cycleLen frames that start at the earlier index.
                    int cycleLen = frameIndex - indexValue;
                    // Keeps frameIndex + j inside the array during the comparison. A candidate run
                    // that would overrun the end is treated as an ordinary frame.
                    if (frameIndex + cycleLen <= trace.length) {
                        int j = 0;
                        while (true) {
                            if (j >= cycleLen) {
                                int numRepetitions = frameIndex - index.intValue();
                                // Copies a repeat only while fewer than ten copies are kept, so
                                // the first occurrence plus nine repeats survive. Example: A,B
                                // repeated 12 times (24 frames) yields 20 frames, and the last two
                                // repeats are skipped. lastIndex still jumps past each repeat,
                                // whether or not it was copied.
                                if (outerIndex < 10) {
                                    System.arraycopy(trace, frameIndex, source, collapsedIndex, numRepetitions);
                                    collapsedIndex += numRepetitions;
                                    outerIndex++;
                                }
                                lastIndex = numRepetitions - 1 + frameIndex;
                                break collapse;
                            }
                            if (!trace[indexValue + j].equals(trace[frameIndex + j])) {
                                break;
                            }
                            j++;
                        }
                    }
                }

                source[collapsedIndex] = trace[frameIndex];
                collapsedIndex += 1;
                // Any frame that does not extend a repeat restarts the copy count.
                outerIndex = 1;
                lastIndex = frameIndex;
            }
            hashMap.put(e, Integer.valueOf(frameIndex));
        }

        StackTraceElement[] source2 = new StackTraceElement[collapsedIndex];
        System.arraycopy(source, 0, source2, 0, collapsedIndex);
        // If nothing was dropped, the original array is returned rather than the copy. Example:
        // A,B,A,B,A,B,C keeps all 7 frames, so the caller gets trace itself.
        if (collapsedIndex >= trace.length) {
            return trace;
        }
        return source2;
    }

    @Override
    public void logEvent(Bundle bundle) {

        // Level 3 is Log.DEBUG. The bundle is never read, so the event is only noted in the log.
        boolean isData = Log.isLoggable("FirebaseCrashlytics", 3);
        if (isData) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }

    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object obj) {
        // The cast throws ClassCastException for a non-null object that is not a Void. Otherwise
        // the input is ignored, and the task always completes with Boolean.TRUE.
        Void ignored = (Void) obj;
        return Tasks.forResult(Boolean.TRUE);
    }

    @Override
    public Object getValue() {
        // Ids 7 to 28 each select one flag. Every other id, negative ones included, goes to the
        // default branch.
        switch (this.flagId) {
            case 7: {
                n1_2 holderBoolean = (n1_2) m1_2.b.a.a;
                boolean booleanValue = ((Boolean) o1_2.a.get()).booleanValue();
                return new Boolean(booleanValue);
            }
            case 8: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                return (String) e1_2.a.h(4, "measurement.gbraid_campaign.campaign_params_triggering_info_update",
                        "gclid,gbraid,gad_campaignid").get();
            }
            case 9: {
                List flagNames = FlagDefinitions.all;
                q1_2 holderString = (q1_2) p1.b.a.a;
                return (String) r1_2.c.get();
            }
            case 10: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                // The long value is narrowed to int, so a value outside the int range would wrap
                // around instead of failing.
                long longValue = ((Long) e1_2.a.f(10L, "measurement.upload.max_realtime_events_per_day", 74).get()).longValue();
                return (int) longValue;
            }
            case 11: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                return (String) e1_2.a.h(44, "measurement.sgtm.service_upload_apps_list", "").get();
            }
            case 12: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                // Returned as a Long unchanged, unlike ids 10, 13, 22, 23 and 26, which are
                // narrowed to int.
                return (Long) e1_2.a.f(21600000L, "measurement.sgtm.upload.retry_max_wait", 52).get();
            }
            case 13: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                long longValue = ((Long) e1_2.a.f(5000L, "measurement.sgtm.upload.max_queued_batches", 47).get()).longValue();
                return (int) longValue;
            }
            case 14: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                return (Long) e1_2.a.f(600000L, "measurement.sgtm.upload.min_delay_after_background", 48).get();
            }
            case 15: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                return (Long) e1_2.a.f(3600000L, "measurement.upload.window_interval", 79).get();
            }
            case 16: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                return (Long) e1_2.a.f(500L, "measurement.upload.minimum_delay", 28).get();
            }
            case 17: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                return (Long) e1_2.a.f(15000L, "measurement.upload.initial_upload_delay_time", 64).get();
            }
            case 18: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                return (Long) e1_2.a.f(518400000L, "measurement.upload.max_queue_time", 73).get();
            }
            case 19: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                return (Long) e1_2.a.f(5000L, "measurement.service_client.idle_disconnect_millis", 36).get();
            }
            case 20: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                return (String) e1_2.a.h(7, "measurement.config.url_authority", "app-measurement.com").get();
            }
            case 21: {
                // Unlike the other cases, this one builds its flag lazily and caches it in slot 2
                // of a shared AtomicReferenceArray, so later calls reuse the same object.
                List flagNames = FlagDefinitions.all;
                O1_2.b.get();
                D2_2 registry = Q1_2.a;
                AtomicReferenceArray atomicReferenceArray = (AtomicReferenceArray) registry.b;
                b6 cachedFlag = (b6) atomicReferenceArray.get(2);
                if (cachedFlag == null) {
                    FlagContext context = (FlagContext) ((M2_2) registry.c).b;
                    cachedFlag = new Y5("measurement.test.double_flag", context);
                    // Publish the new flag unless another thread stored one first
                    do {
                        // If the compare-and-set loses, the loop retries only while the slot is
                        // still empty. Once another thread has stored a flag, that flag is read
                        // and the locally built one is dropped, so every caller sees a single
                        // instance.
                        if (atomicReferenceArray.compareAndSet(2, null, cachedFlag)) {
                            return (Double) cachedFlag.get();
                        }
                    } while (atomicReferenceArray.get(2) == null);
                    cachedFlag = (b6) atomicReferenceArray.get(2);
                }

                return (Double) cachedFlag.get();
            }
            case 22: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                long longValue = ((Long) e1_2.a.f(100L, "measurement.max_bundles_per_iteration", 3).get()).longValue();
                return (int) longValue;
            }
            case 23: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                long longValue = ((Long) e1_2.a.f(7L, "measurement.rb.attribution.client.min_ad_services_version", 26).get()).longValue();
                return (int) longValue;
            }
            case 24: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                return (String) e1_2.a.h(58, "measurement.rb.attribution.uri_path", "privacy-sandbox/register-app-conversion").get();
            }
            case 25: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                return (String) e1_2.a.h(13, "measurement.rb.attribution.event_params", "value|currency").get();
            }
            case 26: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                long longValue = ((Long) e1_2.a.f(16L, "measurement.rb.attribution.max_retry_delay_seconds", 54).get()).longValue();
                return (int) longValue;
            }
            case 27: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                // The only e1_2 read that returns a Boolean, with default true.
                return (Boolean) e1_2.a.b(2, "measurement.config.bundle_for_all_apps_on_backgrounded", true).get();
            }
            case 28: {
                List flagNames = FlagDefinitions.all;
                c1_2.b.get();
                // The flag name here is a numeric string, used as it stands.
                return (Long) e1_2.a.f(3600000L, "45769094", 11).get();
            }
            // Reached by id 29 and by any id without a case. It returns the boolean read through
            // A1_2.
            default: {
                List flagNames = FlagDefinitions.all;
                z1_2 holder = (z1_2) y1_2.b.a.a;
                return (Boolean) A1_2.c.get();
            }
        }
    }
}
