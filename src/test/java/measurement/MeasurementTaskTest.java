/*
 * Robolectric tests that run DispatchTask for each kind named in the test names (16 to 23) and
 * check what each kind changes on the measurement host, its upload controller, its database and
 * its connector. JUnit makes a new instance per test, so every test starts from a fresh
 * MeasurementHost built on the Robolectric application. Work that must happen on the host's worker
 * goes through onWorker, which blocks until it has run, so the assertions after it see its
 * effects. Effects that only log are checked through ShadowLog on the FA tag. The one flag
 * override a test sets is cleared after every test so it cannot reach the next one.
 */
package measurement;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.concurrent.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import app.rpc.DispatchTask;
import base.CallbackTask;
import common.FlagContext;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTaskTest {
    /**
     * Same key as the o1_2.a Boolean flag, which is false unless overridden; the kind 20 test
     * overrides it to "true".
     */
    static final String SGTM_UPLOAD_KEY = "measurement.o1_2.a";
    final Context context = RuntimeEnvironment.getApplication();
    final MeasurementHost host = new MeasurementHost(context, false);
    final UploadController controller = host.controller;
    /**
     * Counted down by the queued upload callback, so a count of 0 proves the queued item ran and 1
     * proves it has not run yet.
     */
    final CountDownLatch uploaded = new CountDownLatch(1);

    @After
    public void clearOverride() {
        // A null override makes the flag read its default again.
        FlagContext.INSTANCE.setOverride(SGTM_UPLOAD_KEY, null);
    }

    /**
     * Wraps the task in a FutureTask with a null result so the test thread can wait for it; get
     * rethrows the task's exception inside an ExecutionException, or throws TimeoutException after
     * 5 seconds, so a failing or stuck task fails the test instead of passing unnoticed.
     */
    static void onWorker(MeasurementHost host, Runnable task) throws Exception {
        FutureTask<Object> future = new FutureTask<>(task, null);
        host.worker.post(future);
        future.get(5, TimeUnit.SECONDS);
    }

    static boolean logged(String message) {
        // Matches on the end of the message, so a logged prefix before the text does not matter.
        return ShadowLog.getLogsForTag("FA").stream().anyMatch(item -> item.msg.endsWith(message));
    }

    long count(String sql) {
        // longForQuery returns the first column of the first row, which for a count(*) query is
        // the row count.
        return android.database.DatabaseUtils.longForQuery(controller.database.getWritableDb(), sql, null);
    }

    @Test
    public void kind21BuildsTheComponentsPrunesTriggersAndProcessesTheQueue() throws Exception {
        onWorker(host, new DispatchTask(controller, new ControllerArgs()));
        assertEquals(5, controller.componentCount);
        assertTrue(controller.uploadPrefs.firstOpenTime.get() > 0);
        // The second run must keep this 42, which shows a run does not overwrite a first-open time
        // already stored.
        controller.uploadPrefs.firstOpenTime.set(42);
        // Inserts one trigger row at time 0 and one at the current time; after the next run only
        // one row may remain, the old one having been pruned.
        controller.database.getWritableDb().execSQL("INSERT INTO trigger_uris VALUES (0), (?)", new Object[]{System.currentTimeMillis()});
        controller.queue.add(uploaded::countDown);
        onWorker(host, new DispatchTask(controller, new ControllerArgs()));
        assertEquals(1, count("SELECT count(*) FROM trigger_uris"));
        assertEquals(0, uploaded.getCount());
        assertEquals(42, controller.uploadPrefs.firstOpenTime.get());
    }

    @Test
    public void kind16ZeroesEveryElapsedTime() throws Exception {
        // count reads controller.database, so it sees this replacement database and its row.
        controller.database = new EventDatabase(controller);
        controller.database.getWritableDb().execSQL("INSERT INTO raw_events VALUES (1, 5)");
        new DispatchTask(controller.database, 16).run();
        assertEquals(1, count("SELECT count(*) FROM raw_events WHERE elapsed_time = 0"));
    }

    @Test
    public void kind17ProcessesTheQueue() {
        controller.queue.add(uploaded::countDown);
        // Runs on the test thread rather than the worker, so the queued item has run by the time
        // run returns.
        new DispatchTask(new BatchSender(controller), true).run();
        assertEquals(0, uploaded.getCount());
    }

    @Test
    public void kind18DropsTheService() {
        // Connects first so there is a service for kind 18 to drop.
        host.getConnector().connect();
        new DispatchTask(new ConnectorCallbacks(host.getConnector()), 18).run();
        assertNull(host.getConnector().service);
    }

    @Test
    public void kind19ConnectsAgainOnTheWorker() throws Exception {
        new DispatchTask(new CallbackTask(new ConnectorCallbacks(host.getConnector())), 19).run();
        // The task ran on the test thread, but the reconnect is expected on the worker; waiting
        // for this empty task gives that work time to finish before the check.
        onWorker(host, () -> { });
        assertNotNull(host.getConnector().service);
    }

    @Test
    public void kind20RecordsTheBackgroundingSendsTheAppInfoAndSchedulesTheUpload() throws Exception {
        SessionTracker tracker = new SessionTracker(host);
        FlagContext.INSTANCE.setOverride(SGTM_UPLOAD_KEY, "true");
        host.settings.sgtmConfig = context.getPackageName();
        // The 5000 passed here is the value the tracker must report as engaged milliseconds.
        onWorker(host, new DispatchTask(new BackgroundTask(new SessionCallback(tracker), 5000, 123), 20));
        assertTrue(host.preferences.shared.getBoolean("app_backgrounded", false) && tracker.inBackground);
        assertEquals(5000, tracker.engagement.engagedMillis);
        assertNotNull(host.getConnector().service.appInfo);
        // With no latency configured, the first host logs 1000.
        assertTrue(logged("latency in millis: 1000"));
        MeasurementHost remote = new MeasurementHost(context, true);
        remote.settings.configStore = new ConfigStore();
        // Sets a latency of 2500 for this package, which the second host must log instead of 1000;
        // this host's connector must also stay without a service.
        remote.settings.configStore.put(context.getPackageName(), Flags.SGTM_LATENCY, 2500L);
        onWorker(remote, new DispatchTask(new BackgroundTask(new SessionCallback(new SessionTracker(remote)), 5000, 123), 20));
        assertNull(remote.getConnector().service);
        assertTrue(logged("latency in millis: 2500"));
    }

    @Test
    public void kind22SchedulesAnUploadAfterTheUploadLatency() throws Exception {
        controller.queue.add(uploaded::countDown);
        // Kind 22 only schedules the upload, so the count is still 1 right after run and drops to
        // 0 once the upload latency has passed, within 5 seconds.
        new DispatchTask(new ScheduleTask(host), 22).run();
        assertEquals(1, uploaded.getCount());
        assertTrue(uploaded.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void kind23RegistersATriggerOnANewThreadOnlyWhenEligible() throws Exception {
        TriggerObserver first = registerTrigger(null);
        Uri uri = Uri.parse("content://" + context.getPackageName() + "/trigger_uris");
        // After the second registration only the new observer is registered for the trigger_uris
        // uri, so the first one must have been removed.
        assertArrayEquals(new Object[]{registerTrigger(first)}, shadowOf(context.getContentResolver()).getContentObservers(uri).toArray());
        // With SDK_INT set to 30, kind 23 must refuse and log that the app is not eligible.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        onWorker(host, new DispatchTask(host, 23));
        assertTrue(logged("registerTrigger called but app not eligible"));
    }

    TriggerObserver registerTrigger(TriggerObserver old) throws Exception {
        onWorker(host, new DispatchTask(host, 23));
        // The observer is set on another thread, so this polls every 10 ms for up to 500 tries
        // (about 5 seconds) until it differs from old; on timeout it returns whatever is there,
        // possibly old, and the caller's assertion catches that.
        for (int wait = 0; wait < 500 && host.triggerManager.observer == old; wait++) {
            Thread.sleep(10);
        }
        return host.triggerManager.observer;
    }
}
