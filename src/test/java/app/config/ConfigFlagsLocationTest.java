/*
 * Robolectric tests that drive the app.config ConfigFlag helpers and the location,
 * settings-parsing, SMS and platform-detection classes against simulated Android services. A
 * shadowed LocationManager is switched on and off through providers and fed fixes through report,
 * which idles the main looper so listeners have run before assertions. Callbacks from the code
 * under test append to the shared seen list, whose final contents record both which events fired
 * and their order. Helpers build zip files used as APKs, wrap the context with chosen resources
 * and assets, and install a services package of a chosen version.
 */
package app.config;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import app.core.EntryHolder;
import app.crashlytics.platform.CrashlyticsPlatformInfo;
import app.crashlytics.platform.FallbackLocationClient;
import app.crashlytics.platform.FlagFactory;
import app.crashlytics.platform.LocationOptions;
import app.crashlytics.platform.LocationStateCallback;
import app.crashlytics.platform.PlayServicesLocationClient;
import app.crashlytics.platform.ProviderChangeReceiver;
import app.crashlytics.platform.ResultListenerRegistry;
import app.credentials.UnsupportedGetCredentialException;
import app.feature.ApiFeature;
import app.location.LocationClient;
import app.location.LocationService;
import app.location.LocationServiceStandIn;
import app.measurement.TaggedValue;
import app.measurement.flags.FlagConstants;
import app.measurement.flags.MeasurementFlag;
import app.settings.BackoffConfig;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.TaskCompletionSource;

import common.FlagContext;
import common.ServicesAvailability;
import common.ServicesVersion;

import holders.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import sms.SmsRetrieverClient;
import sms.SmsRetrieverOptions;
import sms.SmsRetrieverService;
import sms.SmsRetrieverStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConfigFlagsLocationTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's LocationManager; providers and report act on it to toggle
     * providers and deliver fixes.
     */
    private final ShadowLocationManager locations = shadowOf(context.getSystemService(LocationManager.class));
    private final LocationOptions options = new LocationOptions(0, 0);
    /**
     * Collects whatever the code under test reports: formatted log messages, states, error strings
     * and fixes. JUnit creates a new instance per test, so each test starts with it empty.
     */
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void cacheSettingsAreValues() {
        SettingsException failure = new SettingsException("full");
        // CacheSettings compares all six constructor arguments. The two instances built alike must
        // be equal with equal hashes, and changing only the last argument from 1 to 2 breaks
        // equality.
        CacheSettings settings = new CacheSettings(1, 2, 3L, 4L, failure, 1);
        CacheSettings same = new CacheSettings(1, 2, 3L, 4L, failure, 1);
        assertTrue(settings.equals(same) && settings.hashCode() == same.hashCode());
        assertFalse(settings.equals(new CacheSettings(1, 2, 3L, 4L, failure, 2)));
        // DEFAULT is expected to equal zeros, a null failure and 3 as the last argument.
        assertEquals(new CacheSettings(0, 0, 0L, 0L, null, 3), CacheSettings.DEFAULT);
        MemoryCacheSettings first = new MemoryCacheSettings();
        first.gcSettings = new ConfigFlag(0);
        MemoryCacheSettings second = new MemoryCacheSettings();
        second.gcSettings = new ConfigFlag(0);
        assertTrue(first.equals(second) && first.hashCode() == second.hashCode());
        // Swapping gcSettings for a different ConfigFlag keeps both objects equal with equal
        // hashes, and toString prints MemoryEagerGcSettings{} rather than the flag. So gcSettings
        // plays no part in equality, hashing or text.
        second.gcSettings = ConfigFlag.UPLOAD_URL;
        assertTrue(first.equals(second) && first.hashCode() == second.hashCode());
        assertEquals("MemoryCacheSettings{gcSettings=MemoryEagerGcSettings{}}", first.toString());
    }

    @Test
    public void nativeLibrariesAreFoundInBaseAndSplitApks() throws Exception {
        ApplicationInfo info = context.getApplicationInfo();
        // The base APK lists the x86 entry before arm64-v8a, and the split APK holds only x86_64,
        // so the results below show whether order comes from the ABI list or the archive.
        info.sourceDir = apk("base.apk", "lib/x86/libx.so", "lib/arm64-v8a/libx.so");
        info.splitSourceDirs = new String[] {apk("split.apk", "lib/x86_64/libx.so")};
        // getApkPaths returns the base path first, followed by the split paths in order.
        assertArrayEquals(new String[] {info.sourceDir, info.splitSourceDirs[0]}, ConfigFlag.getApkPaths(context));
        // ABIs are tried in the given preference order, so arm64-v8a wins even though x86 comes
        // first in the archive. The logger lambda records each formatted message in seen.
        EntryHolder holder = ConfigFlag.findLibraryEntry(context, new String[] {"arm64-v8a", "x86"}, "libx.so",
                (format, args) -> seen.add(String.format(format, args)));
        assertEquals("lib/arm64-v8a/libx.so", ((ZipEntry) holder.second).getName());
        ((ZipFile) holder.first).close();
        // The first logged message names the base APK path.
        assertTrue(seen.get(0).toString().contains(info.sourceDir));
        // No listed ABI has the library, so the lookup returns null rather than throwing.
        assertNull(ConfigFlag.findLibraryEntry(context, new String[] {"mips"}, "libx.so", (format, args) -> { }));
        // listNativeAbis gathers ABIs across the base and split APKs; the result is sorted because
        // its order is not part of the check.
        String[] abis = ConfigFlag.listNativeAbis(context, "libx.so");
        Arrays.sort(abis);
        assertArrayEquals(new String[] {"arm64-v8a", "x86", "x86_64"}, abis);
    }

    @Test
    public void currentLocationArrivesOnEachPath() throws Exception {
        // A GPS fix is delivered first, so it is the location every path below must return.
        Location fix = report(GPS_PROVIDER);
        LocationServiceStandIn standIn = new LocationServiceStandIn(context);
        // Each row pairs the code expected in lastCode with the single feature name the client
        // offers; that feature set selects the call path accept takes.
        Object[][] paths = {{90, "location_updates_with_callback"}, {82, "get_last_location_with_request"}, {7, "none"}};
        for (Object[] path : paths) {
            ApiFeature[] features = {new ApiFeature((String) path[1], 1)};
            TaskCompletionSource<Location> source = new TaskCompletionSource<>();
            // accept must complete the source before returning, because getResult is read right
            // away and throws on an unfinished task.
            ConfigFlag.SHARED_INSTANCE.accept(new LocationClient(new LocationService(standIn), features), source);
            assertEquals(fix, source.getTask().getResult());
            // lastCode holds the code the service last received, showing which path was taken.
            assertEquals(path[0], standIn.lastCode);
        }
    }

    @Test
    public void settingsJsonIsParsed() throws Exception {
        // cache_duration is in seconds, so 60 yields an expiry 60000 ms past now, checked within
        // 5000 ms; collect_reports is absent yet reads true.
        JSONObject json = new JSONObject("{\"cache_duration\":60,\"on_demand_upload_rate_per_minute\":2,"
                + "\"session\":{\"max_custom_exception_events\":3},\"features\":{\"collect_anrs\":true}}");
        BackoffConfig config = ConfigFlag.SHARED_INSTANCE.parseConfig(null, json);
        assertEquals(System.currentTimeMillis() + 60000, config.expiresAtMillis, 5000);
        assertEquals(2.0, config.uploadRatePerMinute, 0);
        assertEquals(3, config.sessionPolicy.maxCustomExceptionEvents);
        assertTrue(config.features.collectReports && config.features.collectAnrs);
        // An explicit expires_at of 77 replaces the computed expiry outright.
        json.put("expires_at", 77L);
        assertEquals(77L, ConfigFlag.SHARED_INSTANCE.parseConfig(null, json).expiresAtMillis);
        json.remove("features");
        // Without the features object this parser throws JSONException. defaultFlag's parser
        // accepts the same JSON, ignores both cache_duration and expires_at, and returns one hour
        // (3600000 ms) from now.
        assertThrows(JSONException.class, () -> ConfigFlag.SHARED_INSTANCE.parseConfig(null, json));
        assertEquals(System.currentTimeMillis() + 3600000, FlagFactory.defaultFlag.parseConfig(null, json).expiresAtMillis, 5000);
    }

    @Test
    public void sharedExecutorNamesItsThreads() throws Exception {
        // create hands back an ExecutorService whose first thread is named grpc-okhttp-0, and
        // close shuts it down.
        ExecutorService executor = (ExecutorService) ConfigFlag.SHARED_INSTANCE.create();
        assertEquals("grpc-okhttp-0", executor.submit(() -> Thread.currentThread().getName()).get());
        ConfigFlag.SHARED_INSTANCE.close(executor);
        assertTrue(executor.isShutdown());
    }

    @Test
    public void flagsReadTheirOverrideOrDefault() {
        // Each row holds the flag, its key without the measurement. prefix, the default, the
        // override text and the value that text must parse to. "1" counts as true for a boolean
        // flag, and unparseable text such as "high" falls back to the default -1.0.
        Object[][] cases = {{ConfigFlag.CONFIG_CACHE_TIME, "config.cache_time", 86400000L, "5", 5L},
                {ConfigFlag.MAX_PUBLIC_EVENTS_PER_DAY, "upload.max_public_events_per_day", 50000, "7", 7},
                {ConfigFlag.TEST_BOOLEAN_FLAG, "test.boolean_flag", false, "true", true},
                {ConfigFlag.FIRST_BOOLEAN_FLAG, "l1_2.a", false, "1", true},
                {FlagFactory.configUrlScheme, "config.url_scheme", "https", "http", "http"},
                {MeasurementFlag.DOUBLE_TEST_FLAG, "test.double_flag", -1.0, "2.5", 2.5},
                {MeasurementFlag.DOUBLE_TEST_FLAG, "test.double_flag", -1.0, "high", -1.0}};
        for (Object[] c : cases) {
            String key = "measurement." + c[1];
            assertEquals(c[2], ((TaggedValue) c[0]).getValue());
            FlagContext.INSTANCE.setOverride(key, (String) c[3]);
            assertEquals(c[4], ((TaggedValue) c[0]).getValue());
            // Clearing the override restores the default. FlagContext.INSTANCE is shared, so an
            // override left set would leak into later rows, such as the repeated test.double_flag
            // key, and into other tests.
            FlagContext.INSTANCE.setOverride(key, null);
        }
    }

    @Test
    public void smsRetrieverStartCompletesTheTask() {
        SmsRetrieverClient client = new SmsRetrieverClient(new SmsRetrieverService(new SmsRetrieverStandIn(context)));
        for (boolean telephony : new boolean[] {true, false}) {
            // With the telephony feature present the start task succeeds; without it the task
            // fails with ApiException.
            shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, telephony);
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            new FlagFactory(new SmsRetrieverOptions()).accept(client, source);
            assertTrue(telephony ? source.getTask().isSuccessful() : source.getTask().getException() instanceof ApiException);
        }
    }

    @Test
    public void platformIsDetectedFromResourcesAndAssets() throws Exception {
        Resources base = context.getResources();
        // getIdentifier resolves only names ending in .unity_version, to android.R.string.ok, and
        // returns 0 for all others.
        Resources unity = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String packageName) {
                return name.endsWith(".unity_version") ? android.R.string.ok : 0;
            }
        };
        // Unity is found through resources alone, with null assets, and the resolved string
        // appears as tenantId in the JSON that zza returns.
        assertEquals("{\"token\":\"Unity\",\"returnSecureToken\":true,\"tenantId\":\"OK\"}", platform(unity, null).zza());
        AssetManager assets = new AssetManager();
        // An asset path holding assets/flutter_assets/NOTICES.Z makes the platform read as
        // Flutter, and that JSON carries no tenantId.
        assets.addAssetPath(apk("flutter.apk", "assets/flutter_assets/NOTICES.Z"));
        assertEquals("{\"token\":\"Flutter\",\"returnSecureToken\":true}", platform(base, assets).zza());
        // Ordinary resources and the app's own assets match neither check, leaving platformName
        // null.
        assertNull(platform(base, context.getAssets()).platformName);
    }

    @Test
    public void unsupportedCredentialCarriesTypeAndMessage() {
        UnsupportedGetCredentialException e = new UnsupportedGetCredentialException("no way");
        // The type string is fixed and does not depend on the message.
        assertEquals("androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION", e.type);
        assertEquals("no way", e.getMessage());
    }

    @Test
    public void locationStateAndItsChangesAreReported() {
        // The receiver reports into seen: 1 while location is on and 0 once it is off.
        ProviderChangeReceiver receiver = new ProviderChangeReceiver(seen::add);
        Intent changed = new Intent(LocationManager.PROVIDERS_CHANGED_ACTION);
        // Only the network provider is on, which is enough for location to count as enabled.
        providers(false, true);
        assertTrue(LocationStateCallback.isLocationEnabled(context));
        receiver.onReceive(context, changed);
        // A second broadcast with no change adds nothing. seen ends as 1 then 0, so only changes
        // are reported, and the screen-on broadcast is ignored since its action differs.
        receiver.onReceive(context, changed);
        providers(false, false);
        assertFalse(LocationStateCallback.isLocationEnabled(context));
        receiver.onReceive(context, changed);
        receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(List.of(1, 0), seen);
    }

    @Test
    public void bridgeDependsOnServicesVersionAndFirstHandlerWins() {
        // With no services package, with a version code below ServicesVersion.CODE, or with single
        // set, createBridge falls back to FallbackLocationClient.
        assertEquals(FallbackLocationClient.class, bridge(false).getClass());
        installServices(ServicesVersion.CODE - 1);
        assertEquals(FallbackLocationClient.class, bridge(false).getClass());
        installServices(ServicesVersion.CODE);
        assertEquals(FallbackLocationClient.class, bridge(true).getClass());
        ResultListenerRegistry registry = new ResultListenerRegistry();
        // Two bridges issue requests with no activity and are registered as listeners, both
        // reporting into seen.
        for (int i = 0; i < 2; i++) {
            LocationStateCallback bridge = bridge(false);
            bridge.requestLocation(null, seen::add, seen::add);
            registry.listeners.add(bridge);
        }
        // A request code other than REQUEST_CODE is handled by no listener.
        assertFalse(registry.onActivityResult(1, Activity.RESULT_OK, null));
        providers(false, false);
        // A cancelled settings result with location off is handled, yet seen gets a single denial.
        // The requests added nothing, and only one of the two listeners reports, so the first to
        // handle the result ends dispatch.
        assertTrue(registry.onActivityResult(PlayServicesLocationClient.REQUEST_CODE, Activity.RESULT_CANCELED, null));
        assertEquals(List.of("location settings denied"), seen);
    }

    @Test
    public void fallbackClientDeliversLocationsUntilDenied() {
        // The fallback client checks permission, then provider state, before waiting for a fix.
        LocationStateCallback client = bridge(true);
        // No location permission yet, so this request fails with "permission denied".
        client.requestLocation(null, seen::add, seen::add);
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        providers(false, false);
        // Permission is granted but both providers are off, so the request fails with "location
        // disabled".
        client.requestLocation(null, seen::add, seen::add);
        providers(false, true);
        // With the network provider on, the request waits and the next network fix goes to seen.
        client.requestLocation(null, seen::add, seen::add);
        Location fix = report(NETWORK_PROVIDER);
        // After onSettingsDenied reports its message, later fixes are no longer delivered, so the
        // second network fix never reaches seen.
        client.onSettingsDenied();
        report(NETWORK_PROVIDER);
        assertEquals(List.of("permission denied", "location disabled", fix, "location settings denied"), seen);
    }

    @Test
    public void playServicesClientAsksForSettingsFirst() {
        // Fine permission is granted up front. The activity lets the client start the settings
        // screen for a result.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayServicesLocationClient client = new PlayServicesLocationClient(context, options);
        // This first request is answered by the GPS fix reported next.
        client.requestLocation(activity, seen::add, seen::add);
        Location first = report(GPS_PROVIDER);
        providers(false, false);
        // With every provider off, the request launches the location source settings screen for a
        // result instead of waiting.
        client.requestLocation(activity, seen::add, seen::add);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        providers(true, false);
        // Turning GPS on and passing an OK result under REQUEST_CODE is handled and resumes the
        // request.
        assertTrue(client.handlePermissionResult(PlayServicesLocationClient.REQUEST_CODE, Activity.RESULT_OK));
        // report runs while the expected list is built, so the second fix is simulated before the
        // comparison and must already be in seen.
        assertEquals(List.of(first, report(GPS_PROVIDER)), seen);
    }

    @Test
    public void measurementHelpersWork() throws Exception {
        StackTraceElement a = new StackTraceElement("A", "a", null, 1);
        StackTraceElement b = new StackTraceElement("B", "b", null, 2);
        StackTraceElement[] trace = new StackTraceElement[50];
        // Fifty frames alternating a and b, a repeating two-frame cycle.
        Arrays.setAll(trace, i -> i % 2 == 0 ? a : b);
        // collapseFrames shrinks that repetition to 20 frames, and returns the very same array
        // when nothing repeats.
        assertEquals(20, FlagConstants.FLAG_ZERO.collapseFrames(trace).length);
        StackTraceElement[] plain = {a, b};
        assertSame(plain, FlagConstants.FLAG_ZERO.collapseFrames(plain));
        // The test body runs on the main thread, whereas a common-pool task does not.
        assertTrue(MeasurementFlag.isMainThread());
        assertFalse(CompletableFuture.supplyAsync(MeasurementFlag::isMainThread).get());
        StringBuilder text = new StringBuilder("x");
        // A CharSequence comes back as the same object; other values are turned into text, 5 into
        // "5".
        assertSame(text, MeasurementFlag.toCharSequence(text));
        assertEquals("5", MeasurementFlag.toCharSequence(5));
        // then(null) yields a task already completed with TRUE, so getResult does not throw.
        assertEquals(Boolean.TRUE, FlagConstants.FLAG_FOUR.then(null).getResult());
    }

    /**
     * Writes a zip under the cache dir with the named entries and no content, overwriting any
     * earlier file of that name. It returns the path for use as an APK or asset path.
     */
    private String apk(String name, String... entries) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
            }
        }
        return file.getPath();
    }

    /**
     * Builds the platform info over a ContextWrapper that answers with the given resources and
     * assets, possibly null, instead of the application's own.
     */
    private CrashlyticsPlatformInfo platform(Resources resources, AssetManager assets) {
        return new CrashlyticsPlatformInfo(new ContextHolder(new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return resources;
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        }));
    }

    /**
     * Sets the GPS and network providers on or off together through the shadow.
     */
    private void providers(boolean gps, boolean network) {
        locations.setProviderEnabled(GPS_PROVIDER, gps);
        locations.setProviderEnabled(NETWORK_PROVIDER, network);
    }

    /**
     * Simulates a fix from the provider and idles the main looper so listener callbacks run before
     * the fix is returned for comparison.
     */
    private Location report(String provider) {
        Location fix = new Location(provider);
        locations.simulateLocation(fix);
        shadowOf(context.getMainLooper()).idle();
        return fix;
    }

    /**
     * Creates a location bridge with the shared options; as the tests show, single set to true
     * always gives the fallback client.
     */
    private LocationStateCallback bridge(boolean single) {
        return ResultListenerRegistry.createBridge(context, single, options);
    }

    /**
     * Installs the services package with the given version code, so createBridge sees services of
     * that version.
     */
    private void installServices(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = ServicesAvailability.PACKAGE;
        info.setLongVersionCode(versionCode);
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
