/*
 * Bundles unrelated roles in one class whose int kind selects how equals, toString and getValue
 * behave. Static helpers find native libraries in the app's base and split APKs: getApkPaths lists
 * the archives, findLibraryEntry returns an open archive with the first matching entry, and
 * listNativeAbis collects the ABI folders holding a file. accept fetches the last known location
 * through the richest call the client supports and completes a task with it. parseConfig builds a
 * backoff configuration from settings JSON, create and close manage a cached thread pool, and
 * getValue reads one measurement flag with its default.
 */
package app.config;

import app.core.EntryHolder;
import app.feature.ApiFeature;
import app.location.CallbackRequest;
import app.location.LocationClient;
import app.location.LocationService;
import parcels.ParcelReader;
import app.location.TaskCallbackBinder;
import app.logging.Logger;
import app.measurement.FlagDefinitions;
import app.measurement.TaggedValue;
import app.query.LocationQuery;
import app.rpc.SharedResource;
import app.rpc.ThreadFactories;
import app.session.BackoffPolicy;
import app.settings.BackoffConfig;
import app.settings.BackoffOptions;
import app.settings.ConfigParser;
import app.crashlytics.platform.FlagFactory;
import app.view.ScrollFeedbackListener;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.gms.internal.measurement.B1_2;
import com.google.android.gms.internal.measurement.C1_2;
import com.google.android.gms.internal.measurement.D1_2;
import com.google.android.gms.internal.measurement.O1_2;
import com.google.android.gms.internal.measurement.Q1_2;
import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.i1_2;
import com.google.android.gms.internal.measurement.j1_2;
import com.google.android.gms.internal.measurement.l1_2;
import com.google.android.gms.internal.measurement.n2_2;
import com.google.android.gms.internal.measurement.o2;
import com.google.android.gms.internal.measurement.p1;
import com.google.android.gms.internal.measurement.p2_2;
import com.google.android.gms.internal.measurement.q1_2;
import com.google.android.gms.internal.measurement.r1_2;
import com.google.android.gms.internal.measurement.y1_2;
import com.google.android.gms.internal.measurement.z1_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigFlag implements SharedResource, ScrollFeedbackListener, RemoteCall, ConfigParser, TaggedValue {
    /**
     * Each constant fixes the kind that getValue switches on; kind 3 has no case there, so it
     * reads the same flag as kind 29 through the default branch.
     */
    public static final ConfigFlag SHARED_INSTANCE = new ConfigFlag(3);
    public static final ConfigFlag FIRST_BOOLEAN_FLAG = new ConfigFlag(6);
    public static final ConfigFlag SECOND_BOOLEAN_FLAG = new ConfigFlag(7);
    public static final ConfigFlag STRING_FLAG = new ConfigFlag(8);
    public static final ConfigFlag MAX_PUBLIC_EVENTS_PER_DAY = new ConfigFlag(9);
    public static final ConfigFlag UPLOAD_URL = new ConfigFlag(10);
    public static final ConfigFlag SGTM_UPLOAD_RETRY_INTERVAL = new ConfigFlag(11);
    public static final ConfigFlag SGTM_BATCH_RETRY_MAX_WAIT = new ConfigFlag(12);
    public static final ConfigFlag SGTM_UPLOAD_MIN_DELAY_AFTER_STARTUP = new ConfigFlag(13);
    public static final ConfigFlag CONFIG_CACHE_TIME = new ConfigFlag(14);
    public static final ConfigFlag REALTIME_UPLOAD_INTERVAL = new ConfigFlag(15);
    public static final ConfigFlag STALE_DATA_DELETION_INTERVAL = new ConfigFlag(16);
    public static final ConfigFlag UPLOAD_RETRY_TIME = new ConfigFlag(17);
    public static final ConfigFlag MAX_CURRENCY_TRACKED = new ConfigFlag(18);
    public static final ConfigFlag TEST_BOOLEAN_FLAG = new ConfigFlag(19);
    public static final ConfigFlag TEST_CACHED_LONG_FLAG = new ConfigFlag(20);
    public static final ConfigFlag MAX_ITEM_SCOPED_CUSTOM_PARAMETERS = new ConfigFlag(21);
    public static final ConfigFlag APP_INSTANCE_ID_TTL = new ConfigFlag(22);
    public static final ConfigFlag ATTRIBUTION_URI_SCHEME = new ConfigFlag(23);
    public static final ConfigFlag ATTRIBUTION_APP_ALLOWLIST = new ConfigFlag(24);
    public static final ConfigFlag MAX_BATCH_SIZE = new ConfigFlag(25);
    public static final ConfigFlag MAX_TRIGGER_URIS_QUERIED_AT_ONCE = new ConfigFlag(26);
    public static final ConfigFlag NOTIFY_APP_DELAY_MILLIS = new ConfigFlag(27);
    public static final ConfigFlag THIRD_BOOLEAN_FLAG = new ConfigFlag(28);
    public static final ConfigFlag FOURTH_BOOLEAN_FLAG = new ConfigFlag(29);
    /**
     * Selects the behaviour of equals, toString and getValue; it is final, so an instance keeps
     * one role for life.
     */
    public final int kind;

    public ConfigFlag(int kind) {
        this.kind = kind;
    }

    /**
     * Closes and swallows any IOException; null is ignored, so callers may pass a resource that
     * never opened.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Opens each APK (up to five attempts) and looks for lib/<abi>/<libName> in it. */
    public static EntryHolder findLibraryEntry(Context context, String[] abis, String libName, Logger logger) {
        // APKs are searched in getApkPaths order, base first, so a library present in both the
        // base and a split comes from the base. On a match the ZipFile stays open inside the
        // returned holder and the caller must close it; when no ABI matches, the archive is closed
        // before the next APK.
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            // i counts open attempts; after five IOExceptions zipFile stays null and this APK is
            // skipped.
            int i = 0;
            while (true) {
                int i2 = i + 1;
                if (i >= 5) {
                    break;
                }
                try {
                    zipFile = new ZipFile(new File(apkPath), 1);
                    break;
                } catch (IOException ignored) {
                    i = i2;
                }
            }
            if (zipFile != null) {
                int i3 = 0;
                while (true) {
                    int i4 = i3 + 1;
                    if (i3 < 5) {
                        // ABIs are tried in the caller's order and the first hit wins, e.g. abis
                        // {arm64-v8a, armeabi-v7a} return the arm64-v8a entry when both exist.
                        for (String abi : abis) {
                            Object[] logArgs = new Object[2];
                            char separator = File.separatorChar;
                            // Uses the platform separator, giving names like lib/x86_64/libfoo.so
                            // on Android, and getEntry needs the exact entry name.
                            String entryPath = "lib" + separator + abi + separator + libName;
                            logArgs[0] = entryPath;
                            logArgs[1] = apkPath;
                            logger.log("Looking for %s in APK %s...", logArgs);
                            ZipEntry entry = zipFile.getEntry(entryPath);
                            if (entry != null) {
                                // The holder carries the still-open archive in first and the entry
                                // in second, so the entry can be read later.
                                EntryHolder holder = new EntryHolder(25, false);
                                holder.first = zipFile;
                                holder.second = entry;
                                return holder;
                            }
                        }
                        i3 = i4;
                    } else {
                        break;
                    }
                }
                closeQuietly(zipFile);
            }
        }
        // Null means no APK could be opened or none held lib/<abi>/<libName> for any given ABI.
        return null;
    }

    public static String[] listNativeAbis(Context context, String fileName) {
        char separator = File.separatorChar;
        // Group 1 captures a single path segment because the class excludes the separator, e.g.
        // lib/arm64-v8a/libfoo.so with fileName libfoo.so yields arm64-v8a; a nested path such as
        // lib/a/b/libfoo.so fails, since matches() must cover the whole name.
        Pattern pattern = Pattern.compile("lib" + separator + "([^\\" + separator + "]*)" + separator + fileName);
        // A set, so an ABI found in several APKs is reported once; the array order is undefined.
        HashSet abis = new HashSet();
        for (String apkPath : getApkPaths(context)) {
            try {
                // An APK that cannot be opened is skipped and the others still count; with no
                // matches anywhere the result is an empty array.
                ZipFile zipFile = new ZipFile(new File(apkPath), 1);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    Matcher matcher = pattern.matcher(entries.nextElement().getName());
                    if (matcher.matches()) {
                        abis.add(matcher.group(1));
                    }
                }
                closeQuietly(zipFile);
            } catch (IOException ignored) {
            }
        }
        return (String[]) abis.toArray(new String[abis.size()]);
    }

    public static String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitDirs = applicationInfo.splitSourceDirs;
        // Without split APKs only the base archive is searched.
        if (splitDirs == null || splitDirs.length == 0) {
            return new String[]{applicationInfo.sourceDir};
        }
        // Base archive first, then the splits in their given order; e.g. two splits give three
        // paths.
        String[] paths = new String[splitDirs.length + 1];
        paths[0] = applicationInfo.sourceDir;
        System.arraycopy(splitDirs, 0, paths, 1, splitDirs.length);
        return paths;
    }

    @Override
    public final void accept(Object clientObj, Object sourceObj) throws RemoteException {
        ApiFeature callbackFeature;
        // Both arguments arrive untyped through the remote-call interface; a wrong type fails here
        // with ClassCastException.
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) sourceObj;
        LocationClient client = (LocationClient) clientObj;
        // One query, first field Long.MAX_VALUE and the rest zero, false or null, is reused by
        // both feature-gated paths; the fallback sends none.
        LocationQuery query = new LocationQuery(Long.MAX_VALUE, 0, false, null);
        ApiFeature[] features = client.getAvailableFeatures();
        ApiFeature lastLocationFeature = null;
        // Features are matched by name; a null list, an absent feature or a version below 1 drops
        // through to the next strategy.
        if (features != null) {
            int i2 = 0;
            while (true) {
                if (i2 >= features.length) {
                    callbackFeature = null;
                    break;
                } else {
                    callbackFeature = features[i2];
                    if ("location_updates_with_callback".equals(callbackFeature.name)) {
                        break;
                    } else {
                        i2++;
                    }
                }
            }
            // First strategy: the query and a request wrapping a binder that holds the task are
            // written in that order and sent as transaction 90; this method sets no result itself
            // on this path.
            if (callbackFeature != null && callbackFeature.getVersion() >= 1) {
                LocationService service = (LocationService) client.getService();
                TaskCallbackBinder callback = new TaskCallbackBinder(1, taskCompletionSource);
                CallbackRequest callbackRequest = new CallbackRequest(4, null, callback, null, null);
                Parcel data = service.obtainData();
                ParcelReader.writeTyped(data, query);
                ParcelReader.writeTyped(data, callbackRequest);
                service.transact(data, 90);
                return;
            }
        }
        // Second strategy: the feature list is fetched again and scanned for the request-based
        // last-location call.
        ApiFeature[] features2 = client.getAvailableFeatures();
        if (features2 != null) {
            int i4 = 0;
            while (true) {
                if (i4 >= features2.length) {
                    break;
                }
                ApiFeature feature = features2[i4];
                if ("get_last_location_with_request".equals(feature.name)) {
                    lastLocationFeature = feature;
                    break;
                }
                i4++;
            }
            if (lastLocationFeature != null && lastLocationFeature.getVersion() >= 1) {
                LocationService service = (LocationService) client.getService();
                TaskCallbackBinder callback = new TaskCallbackBinder(1, taskCompletionSource);
                Parcel data = service.obtainData();
                ParcelReader.writeTyped(data, query);
                // Here the binder is written straight after the query rather than inside a
                // wrapping request.
                data.writeStrongBinder(callback);
                service.transact(data, 82);
                return;
            }
        }
        // Fallback when neither feature qualifies: a blocking transaction 7 with nothing written
        // after obtainData, whose reply carries an optional Location.
        LocationService service = (LocationService) client.getService();
        Parcel data = service.obtainData();
        Parcel reply = Parcel.obtain();
        try {
            service.remote.transact(7, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the location is
            // read from it.
            reply.readException();
        } catch (RuntimeException e) {
            // A runtime failure recycles the reply before rethrowing; the request parcel is
            // recycled in finally on every path.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        // The task is completed with whatever readOptional yields for the optional location, once
        // the reply has been recycled.
        Location location = (Location) ParcelReader.readOptional(reply, Location.CREATOR);
        reply.recycle();
        taskCompletionSource.setResult(location);
    }

    @Override
    public BackoffConfig parseConfig(FlagFactory settings, JSONObject json) throws JSONException {
        JSONObject sessionJson;
        json.optInt("settings_version", 0);
        // Absent keys fall back to defaults: 3600 seconds of caching, 10 uploads per minute,
        // backoff base 1.2 and 60-second steps.
        int cacheDuration = json.optInt("cache_duration", 3600);
        double uploadRate = json.optDouble("on_demand_upload_rate_per_minute", 10.0d);
        double backoffBase = json.optDouble("on_demand_backoff_base", 1.2d);
        int backoffStepSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60);
        byte reserved = 0;
        // session is optional; without it max_custom_exception_events defaults to 8.
        if (json.has("session")) {
            sessionJson = json.getJSONObject("session");
        } else {
            sessionJson = new JSONObject();
        }
        BackoffPolicy sessionPolicy = new BackoffPolicy(sessionJson.optInt("max_custom_exception_events", 8), 1, reserved);
        // features is required: getJSONObject throws JSONException when it is missing, ending the
        // parse. Absent flags default to collecting reports but not ANRs or build IDs.
        JSONObject featuresJson = json.getJSONObject("features");
        BackoffOptions backoffOptions = new BackoffOptions(featuresJson.optBoolean("collect_reports", true), featuresJson.optBoolean("collect_anrs", false), featuresJson.optBoolean("collect_build_ids", false));
        // An explicit expires_at wins; otherwise expiry is now plus cache_duration seconds, e.g.
        // the default 3600 gives now + 3,600,000 ms. The 1000L operand makes the multiply long, so
        // large durations do not overflow int.
        long expiresAt = json.has("expires_at") ? json.optLong("expires_at") : (cacheDuration * 1000L) + System.currentTimeMillis();
        return new BackoffConfig(expiresAt, sessionPolicy, backoffOptions, uploadRate, backoffBase, backoffStepSeconds);
    }

    @Override
    public Object create() {
        // Unbounded cached pool with threads named through ThreadFactories from a numbered
        // pattern; close below shuts it down.
        return Executors.newCachedThreadPool(ThreadFactories.named("grpc-okhttp-%d"));
    }

    /**
     * shutdown stops new tasks and lets queued ones finish but does not wait for them, so threads
     * may still run after this returns; the argument must be an executor from create.
     */
    @Override
    public void close(Object executor) {
        ((ExecutorService) executor).shutdown();
    }

    /**
     * Only kind 0 uses class equality, under which a ConfigFlag of any kind counts as equal; every
     * other kind, including all the constants above, compares by identity through Object.equals.
     */
    @Override
    public final boolean equals(Object o) {
        switch (kind) {
            case 0:
                return this == o || (o != null && ConfigFlag.class == o.getClass());
            default:
                return super.equals(o);
        }
    }

    @Override
    public final int hashCode() {
        // Matches equals: a kind 0 instance equals a ConfigFlag of any kind, so every kind hashes
        // alike.
        return ConfigFlag.class.hashCode();
    }

    /**
     * Scroll callbacks are accepted and ignored by every kind.
     */
    @Override
    public void onScrollLimit(int what, int arg1, int arg2, boolean isStart) {
    }

    @Override
    public void onScrollProgress(int what, int width, int height, int arg3) {
    }

    /**
     * Kind 0 prints a fixed label; other kinds use Object's class-name-and-hash form.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return "MemoryEagerGcSettings{}";
            default:
                return super.toString();
        }
    }

    /** Reads the measurement flag selected by {@link #kind}. */
    @Override
    public Object getValue() {
        // Each case reads its flag and returns it boxed; flags returned as Integer are read as
        // Long and narrowed with an int cast, so a stored value outside the int range would wrap.
        switch (this.kind) {
            case 6: {
                j1_2 provider = (j1_2) i1_2.b.a.a;
                boolean booleanValue = (Boolean) l1_2.a.get();
                return Boolean.valueOf(booleanValue);
            }
            case 7: {
                C1_2 provider = (C1_2) B1_2.b.a.a;
                boolean booleanValue = (Boolean) D1_2.a.get();
                return Boolean.valueOf(booleanValue);
            }
            case 8: {
                List definitions = FlagDefinitions.all;
                q1_2 provider = (q1_2) p1.b.a.a;
                return (String) r1_2.a.get();
            }
            case 9: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                // Default 50000 when unset, returned as an Integer.
                return Integer.valueOf((int) ((Long) e1_2.a.f(50000L, "measurement.upload.max_public_events_per_day", 72).get()).longValue());
            }
            case 10: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                // String flags use a getter that takes the default string rather than a long.
                return (String) e1_2.a.h(78, "measurement.upload.url", "https://app-measurement.com/a").get();
            }
            case 11: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                // Default 600000 ms, ten minutes.
                return (Long) e1_2.a.f(600000L, "measurement.sgtm.upload.retry_interval", 51).get();
            }
            case 12: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                // Default 21600000 ms, six hours.
                return (Long) e1_2.a.f(21600000L, "measurement.sgtm.batch.retry_max_wait", 43).get();
            }
            case 13: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                return (Long) e1_2.a.f(5000L, "measurement.sgtm.upload.min_delay_after_startup", 50).get();
            }
            case 14: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                // Default 86400000 ms, one day.
                return (Long) e1_2.a.f(86400000L, "measurement.config.cache_time", 5).get();
            }
            case 15: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                // Default 10000 ms, ten seconds.
                return (Long) e1_2.a.f(10000L, "measurement.upload.realtime_upload_interval", 33).get();
            }
            case 16: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                // Default 86400000 ms, one day.
                return (Long) e1_2.a.f(86400000L, "measurement.upload.stale_data_deletion_interval", 53).get();
            }
            case 17: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                // Default 1800000 ms, thirty minutes.
                return (Long) e1_2.a.f(1800000L, "measurement.upload.retry_time", 77).get();
            }
            case 18: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                return Integer.valueOf((int) ((Long) e1_2.a.f(4L, "measurement.lifetimevalue.max_currency_tracked", 17).get()).longValue());
            }
            case 19: {
                List definitions = FlagDefinitions.all;
                O1_2.b.get();
                // Test flags come from a second flag table, defaulting to false here and to -1 for
                // the cached long.
                return (Boolean) Q1_2.a.b(0, "measurement.test.boolean_flag", false).get();
            }
            case 20: {
                List definitions = FlagDefinitions.all;
                O1_2.b.get();
                return (Long) Q1_2.a.f(-1L, "measurement.test.cached_long_flag", 1).get();
            }
            case 21: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                return Integer.valueOf((int) ((Long) e1_2.a.f(27L, "measurement.upload.max_item_scoped_custom_parameters", 23).get()).longValue());
            }
            case 22: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                // Default 7200000 ms, two hours.
                return (Long) e1_2.a.f(7200000L, "measurement.redaction.app_instance_id.ttl", 62).get();
            }
            case 23: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                return (String) e1_2.a.h(60, "measurement.rb.attribution.uri_scheme", "https").get();
            }
            case 24: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                return (String) e1_2.a.h(32, "measurement.rb.attribution.app_allowlist", "").get();
            }
            case 25: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                return Integer.valueOf((int) ((Long) e1_2.a.f(65536L, "measurement.upload.max_batch_size", 75).get()).longValue());
            }
            case 26: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                return Integer.valueOf((int) ((Long) e1_2.a.f(0L, "measurement.rb.attribution.max_trigger_uris_queried_at_once", 25).get()).longValue());
            }
            case 27: {
                List definitions = FlagDefinitions.all;
                c1_2.b.get();
                // Default 3000 ms, returned as an Integer rather than a Long.
                return Integer.valueOf((int) ((Long) e1_2.a.f(3000L, "measurement.rb.attribution.notify_app_delay_millis", 30).get()).longValue());
            }
            case 28: {
                List definitions = FlagDefinitions.all;
                z1_2 provider = (z1_2) y1_2.b.a.a;
                return (Boolean) A1_2.b.get();
            }
            default: {
                // Every kind without its own case lands here, including 29 and the shared
                // instance's kind 3.
                List definitions = FlagDefinitions.all;
                o2 provider = (o2) n2_2.b.a.a;
                return (Boolean) p2_2.a.get();
            }
        }
    }
}
