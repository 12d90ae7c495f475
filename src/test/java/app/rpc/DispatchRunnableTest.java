/*
 * Robolectric tests for DispatchRunnable, which takes a payload and an integer kind and, when run,
 * handles the payload according to that kind. Each test builds one payload, dispatches it through
 * run, then checks side effects: files, SQLite rows, shared preferences, logs, task results, or
 * which thread or executor did the work. Executors are often given as posted::add lists, so a test
 * can see that work was queued, not run inline, and then run it by hand. Scheduled delays are
 * compared with a 5000 ms tolerance.
 */
package app.rpc;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.G_2;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.tasks.Tasks;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.platform.j_2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import async.AsyncWorkQueue;
import async.DelayedTask;
import async.TimerId;
import backfill.BackfillScheduler;
import completion.ResultSink;
import core.EngineHolder;
import credential.CredentialHandler;
import dispatch.ActionQueue;
import dispatch.PendingRunnable;
import engine.EngineLoader;
import errors.LaunchFailureException;
import fetch.FetchClient;
import fetch.FetchRequest;
import handlers.SelectorHandler;
import listeners.StreamListener;
import local.Backfiller;
import local.GarbageCollector;
import local.LocalStore;
import local.SqliteStore;
import metadata.UserData;
import migrations.MigrationTask;
import ops.OperationRunner;
import prefs.PrefsQueue;
import remote.OnlineStateTracker;
import remote.RemoteStore;
import remote.Stream;
import remote.StreamCallback;
import remote.StreamState;
import scheduler.DefaultScheduler;
import serial.SerialExecutor;
import store.DataStore;
import store.KeyValues;
import support.ServiceRequest;
import transaction.Runner;
import transport.Transport;
import work.WorkItem;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    /**
     * Builds a fresh DispatchRunnable per call and runs it synchronously on the test thread.
     */
    private static void run(Object payload, int kind) {
        new DispatchRunnable(payload, kind).run();
    }

    /**
     * Reads a whole file as text in the platform default charset.
     */
    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /**
     * Opens the SQLite store named local.db on the application context; tests then write its
     * tables directly with SQL.
     */
    private static SqliteStore newStore() {
        return new SqliteStore(RuntimeEnvironment.getApplication(), "local.db");
    }

    /**
     * Collects the first column of each result row as a string, in query order.
     */
    private static List<String> rows(SqliteStore store, String sql) {
        List<String> rows = new ArrayList<>();
        store.query(sql).forEach(row -> rows.add(row.getString(0)));
        return rows;
    }

    @Test
    public void retryReconnectsOnlyOverALiveTransportAndAlwaysClearsTheRetry() {
        List<Transport> connected = new ArrayList<>();
        // Three transports: one live, one shut down, one terminated.
        Transport[] transports = {new Transport(), new Transport(), new Transport()};
        transports[1].shutdown = true;
        transports[2].terminated = true;
        for (Transport transport : transports) {
            // Each connection's reconnect action records its transport, so connected shows which
            // transports were reconnected.
            RetryState state = new RetryState(new Connection(transport, () -> connected.add(transport)));
            state.retryTask = "pending";
            run(state, 0);
            // The pending retry is cleared whatever the transport's state.
            assertNull(state.retryTask);
        }
        // Only the live transport reconnects.
        assertEquals(List.of(transports[0]), connected);
    }

    @Test
    public void deferredWorkIsPerformed() {
        boolean[] performed = {false};
        run((DeferredWork) () -> performed[0] = true, 1);
        assertTrue(performed[0]);
    }

    @Test
    public void controllerCallbackRunsOnTheControllersScheduler() throws Exception {
        Thread[] ranOn = {null};
        Controller controller = new Controller(() -> ranOn[0] = Thread.currentThread());
        run(new ControllerCallback(controller), 2);
        // The probe submitted to the same scheduler returns that scheduler's thread, which the
        // callback must have run on; get also waits for the scheduler to reach the probe.
        assertSame(controller.scheduler.submit(Thread::currentThread).get(), ranOn[0]);
    }

    @Test
    public void markedUserIdIsWrittenOnceAndNullClearsIt() throws Exception {
        File root = RuntimeEnvironment.getApplication().getFilesDir();
        UserData user = new UserData(new DataStore(root), "s1");
        File written = new File(root, "s1/user-data");
        // Passing true marks the value as changed; kind 3 writes it only while marked.
        user.userId.set("alice", true);
        run(user, 3);
        assertEquals("{\"userId\":\"alice\"}", read(written));
        // The first write cleared the mark, so the next run leaves the deleted file absent.
        written.delete();
        run(user, 3);
        assertFalse(written.exists());
        // A marked null user id is still written, as an empty JSON object.
        user.userId.set(null, true);
        run(user, 3);
        assertEquals("{}", read(written));
    }

    @Test
    public void changedKeysAreWrittenOnceToInternalOrOrdinaryKeys() throws Exception {
        File root = RuntimeEnvironment.getApplication().getFilesDir();
        UserData user = new UserData(new DataStore(root), "s1");
        // internal picks the target file: internal-keys for true, keys for false.
        for (boolean internal : new boolean[] {true, false}) {
            KeyValues keys = new KeyValues(user, internal);
            keys.entries.getReference().map.put("k", internal ? "i" : "o");
            // Re-setting the same map with the mark true flags it as changed; the run writes it
            // and clears the mark.
            keys.entries.set(keys.entries.getReference(), true);
            run(keys, 4);
            assertFalse(keys.entries.isMarked());
        }
        assertEquals("{\"k\":\"i\"}", read(new File(root, "s1/internal-keys")));
        assertEquals("{\"k\":\"o\"}", read(new File(root, "s1/keys")));
    }

    @Test
    public void selectorAndCredentialLaunchFailuresReachTheirCallbacks() {
        Exception[] errors = new Exception[2];
        // Kinds 5 and 6 deliver a LaunchFailureException to the handler's callback, whose message
        // mentions an Activity-based context.
        run(new SelectorHandler(e -> errors[0] = e), 5);
        run(new CredentialHandler(e -> errors[1] = e), 6);
        for (Exception error : errors) {
            assertTrue(error instanceof LaunchFailureException);
            assertTrue(error.getMessage().contains("Activity-based context"));
        }
    }

    @Test
    public void serialExecutorRunsOneItemPerPassAndRepostsAfterAThrow() {
        List<Runnable> posted = new ArrayList<>();
        // The executor given to SerialExecutor only collects runnables, so the test decides when
        // each pass runs.
        SerialExecutor serial = new SerialExecutor(posted::add);
        List<String> ran = new ArrayList<>();
        serial.execute(() -> {
            ran.add("a");
            throw new IllegalStateException();
        });
        serial.execute(() -> ran.add("b"));
        // The first pass runs only a, and a's exception propagates out of it.
        assertThrows(IllegalStateException.class, () -> posted.remove(0).run());
        assertEquals(List.of("a"), ran);
        // Even after the throw, two runnables are waiting. Running them all runs b exactly once,
        // so a failing item does not stop later ones.
        assertEquals(2, posted.size());
        posted.forEach(Runnable::run);
        assertEquals(List.of("a", "b"), ran);
    }

    @Test
    public void workItemRunsOnItsScheduler() {
        List<Runnable> posted = new ArrayList<>();
        boolean[] worked = {false};
        // Kind 8 hands the work to the item's scheduler instead of running it, so nothing runs
        // until the posted runnable is run.
        run(new WorkItem(new DefaultScheduler(posted::add), () -> worked[0] = true), 8);
        assertFalse(worked[0]);
        posted.get(0).run();
        assertTrue(worked[0]);
    }

    @Test
    public void transactionCommitsAndCompletesOnTheQueue() throws Exception {
        Map<String, Object> backend = new HashMap<>();
        AsyncWorkQueue queue = new AsyncWorkQueue();
        // The update function writes k through the transaction and yields "done".
        Runner runner = new Runner(new RemoteStore(backend), t -> {
            t.set("k", 1);
            return Tasks.forResult("done");
        }, queue);
        run(runner, 9);
        // Waiting on an empty task submitted to the queue's executor lets work queued before it
        // finish before the checks.
        queue.executor.submit(() -> { }).get();
        assertEquals("done", runner.result.getTask().getResult());
        assertEquals(1, backend.get("k"));
    }

    @Test
    public void engineFontManagerIsPrefetched() {
        FlutterJNI jni = new FlutterJNI();
        // Kind 10 makes the engine's FlutterJNI prefetch its font manager.
        run(new EngineHolder(new EngineLoader(jni)), 10);
        assertTrue(jni.fontManagerPrefetched);
    }

    @Test
    public void backfillIndexesLogsTheCountAndSchedulesTheNextPass() {
        SqliteStore store = newStore();
        // One remote document gives exactly one index entry to write.
        store.execute("INSERT INTO remote_documents VALUES ('docs/a', '{}')");
        BackfillScheduler backfill = new BackfillScheduler(new Backfiller(store), new AsyncWorkQueue());
        run(backfill, 11);
        assertEquals(List.of("docs/a"), rows(store, "SELECT path FROM index_entries"));
        // The written count is logged under IndexBackfiller, and the next pass is scheduled
        // DELAY_MS ahead.
        assertEquals("Documents written: 1", ShadowLog.getLogsForTag("IndexBackfiller").get(0).msg);
        assertEquals(Backfiller.DELAY_MS, backfill.task.future.getDelay(MILLISECONDS), 5000);
    }

    @Test
    public void garbageCollectionRemovesUnusedDocumentsSetsStartedAndSchedulesTheNext() {
        SqliteStore store = newStore();
        store.execute("INSERT INTO remote_documents VALUES ('docs/a', '{}')");
        // The only document is unused, so collection deletes it, marks the task started and
        // schedules the next run GC_DELAY_MS ahead.
        GcTask gc = new GcTask(new GarbageCollector(store), new LocalStore(), new AsyncWorkQueue());
        run(gc, 12);
        assertTrue(rows(store, "SELECT path FROM remote_documents").isEmpty());
        assertTrue(gc.started);
        assertEquals(LocalStore.GC_DELAY_MS, gc.task.future.getDelay(MILLISECONDS), 5000);
    }

    @Test
    public void overlayMigrationRunsOnlyWithItsMarkerRowAndDeletesIt() {
        SqliteStore store = newStore();
        // A queue for alice, a remote document docs/a and a mutation of docs/a by alice are the
        // inputs the migration merges.
        store.execute("INSERT INTO mutation_queues VALUES ('alice')");
        store.execute("INSERT INTO remote_documents VALUES ('docs/a', ?)", "{\"x\":1}");
        store.execute("INSERT INTO mutations VALUES ('alice', 1, 'docs/a', ?)", "{\"y\":2}");
        String overlays = "SELECT uid || ' ' || path || ' ' || overlay FROM document_overlays";
        // Without a BUILD_OVERLAYS row in data_migrations the migration does nothing.
        run(new MigrationTask(store), 13);
        assertTrue(rows(store, overlays).isEmpty());
        store.execute("INSERT INTO data_migrations VALUES ('BUILD_OVERLAYS')");
        run(new MigrationTask(store), 13);
        // With the marker, the remote fields {"x":1} and the mutation's {"y":2} merge into one
        // overlay for alice. The marker row is then deleted, so a later run does nothing.
        assertEquals(List.of("alice docs/a {\"x\":1,\"y\":2}"), rows(store, overlays));
        assertTrue(rows(store, "SELECT migration_name FROM data_migrations").isEmpty());
    }

    @Test
    public void lifecycleSendsPauseThenStopOnlyWhenNothingIsStarted() {
        // The two holders differ only in field a. The expected events show that with a set to 1
        // only ON_PAUSE is sent, while the other gets ON_PAUSE then ON_STOP.
        G_2 stopped = new G_2();
        G_2 started = new G_2();
        started.a = 1;
        run(stopped, 14);
        run(started, 14);
        assertEquals(List.of(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP), stopped.f.events);
        assertEquals(List.of(Lifecycle.Event.ON_PAUSE), started.f.events);
    }

    @Test
    public void pendingRunnableRunsOnceAndIsCleared() {
        int[] runs = {0};
        // Kind 15 runs the wrapped runnable and nulls it, so the second dispatch runs nothing.
        PendingRunnable pending = new PendingRunnable(() -> runs[0]++);
        run(pending, 15);
        run(pending, 15);
        assertEquals(1, runs[0]);
        assertNull(pending.runnable);
    }

    @Test
    public void actionQueueDrainsInOrder() {
        ActionQueue queue = new ActionQueue();
        List<Integer> ran = new ArrayList<>();
        queue.actions.add(() -> ran.add(1));
        queue.actions.add(() -> ran.add(2));
        // Actions run in insertion order.
        run(queue, 16);
        assertEquals(List.of(1, 2), ran);
    }

    @Test
    public void operationRunnerExecutesItsPendingWorkAndDropsTheGivenOperation() {
        OperationRunner runner = new OperationRunner();
        List<String> ran = new ArrayList<>();
        runner.pending.add(() -> ran.add("pending"));
        // The two-argument constructor runs the runner's pending work; the runnable passed
        // alongside is never run.
        new DispatchRunnable(runner, () -> ran.add("dropped")).run();
        assertEquals(List.of("pending"), ran);
    }

    @Test
    public void openedStreamIsOpenWithResetBackoffAndOneHealthCheck() {
        Stream stream = new Stream(new AsyncWorkQueue());
        // A non-zero backoff delay that opening the stream must reset to 0.
        stream.backoff.currentDelayMs = 1000;
        run(new StreamListener(stream), 18);
        DelayedTask healthCheck = stream.healthCheck;
        // A second open must keep the health check scheduled by the first rather than add another.
        run(new StreamListener(stream), 18);
        assertEquals(StreamState.Open, stream.streamState);
        assertEquals(0, stream.backoff.currentDelayMs);
        assertNotNull(healthCheck);
        assertSame(healthCheck, stream.healthCheck);
    }

    @Test
    public void onlineStateTimeoutGoesOfflineAndAssertsTheStateWasUnknown() {
        List<Integer> states = new ArrayList<>();
        OnlineStateTracker tracker = new OnlineStateTracker(states::add);
        // A pending timer that kind 19 treats as fired: it is cleared, state 3 is reported and a
        // warning is logged.
        tracker.timer = "timer";
        run(tracker, 19);
        assertNull(tracker.timer);
        assertEquals(List.of(3), states);
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("OnlineStateTracker").get(0).type);
        // A second timeout throws AssertionError, since the tracker's state is no longer unknown.
        assertThrows(AssertionError.class, () -> run(tracker, 19));
    }

    @Test
    public void fatalErrorsAreRethrownWithTheirCause() {
        OutOfMemoryError oom = new OutOfMemoryError();
        // An Error is thrown again as a new OutOfMemoryError whose cause is the original and whose
        // message mentions running out of memory. A checked exception is wrapped in a
        // RuntimeException instead.
        OutOfMemoryError thrown = assertThrows(OutOfMemoryError.class, () -> run(oom, 20));
        assertSame(oom, thrown.getCause());
        assertTrue(thrown.getMessage().contains("ran out of memory"));
        IOException io = new IOException();
        assertSame(io, assertThrows(RuntimeException.class, () -> run(io, 20)).getCause());
    }

    @Test
    public void delayedTaskRunsOnTheQueueWhileStillPending() throws Exception {
        AsyncWorkQueue queue = new AsyncWorkQueue();
        Thread[] ranOn = new Thread[2];
        // Both tasks wait 200 ms; the second is marked done at once and must never run.
        DelayedTask task = queue.schedule(TimerId.HEALTH_CHECK_TIMEOUT, 200, () -> ranOn[0] = Thread.currentThread());
        queue.schedule(TimerId.HEALTH_CHECK_TIMEOUT, 200, () -> ranOn[1] = Thread.currentThread()).markDone();
        // Running the task from the test thread, off the queue, throws IllegalStateException, yet
        // its own scheduled run still happens.
        assertThrows(IllegalStateException.class, () -> run(task, 21));
        // A probe at 400 ms, after both delays, returns the queue's thread, which the pending task
        // must have run on; its future is cleared afterwards.
        assertSame(queue.executor.schedule(Thread::currentThread, 400, MILLISECONDS).get(), ranOn[0]);
        assertNull(ranOn[1]);
        assertNull(task.future);
    }

    @Test
    public void platformViewsFinishTheirFrame() {
        j_2 views = new j_2();
        run(views, 22);
        // Kind 22 finishes the frame once, passing false.
        assertEquals(List.of(false), views.finishedFrames);
    }

    @Test
    public void fetchSucceedsOnTheClientsExecutorAndFailsOnTheRequests() {
        List<Runnable> posted = new ArrayList<>();
        // The client's executor only collects runnables, so success handling waits until the test
        // runs it.
        FetchClient client = new FetchClient(() -> Tasks.forResult("config"), posted::add);
        run(new FetchRequest(client, Runnable::run), 23);
        // Although the request's executor runs inline, fetched stays null until the client's
        // posted runnable runs.
        assertNull(client.fetched);
        posted.remove(0).run();
        assertEquals("config", client.fetched);
        Exception failure = new Exception();
        // On failure the roles flip: the client's executor runs inline, and the failure is
        // recorded only once the request's posted runnable runs.
        FetchRequest failing = new FetchRequest(new FetchClient(() -> Tasks.forException(failure), Runnable::run), posted::add);
        run(failing, 23);
        assertNull(failing.failure);
        posted.remove(0).run();
        assertSame(failure, failing.failure);
    }

    @Test
    public void resultSinkCompletesWithNull() {
        ResultSink sink = new ResultSink();
        run(sink, 24);
        // Kind 24 completes the sink's source with a null result.
        assertNull(sink.source.getTask().getResult());
    }

    @Test
    public void tokenQueueIsSavedUnderItsKey() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("queue", Context.MODE_PRIVATE);
        PrefsQueue queue = new PrefsQueue(preferences, "tokens", ",");
        queue.items.add("a");
        queue.items.add("b");
        run(queue, 25);
        // Each item is followed by the separator, trailing one included, and the text is saved
        // under the queue's key.
        assertEquals("a,b,", preferences.getString("tokens", null));
    }

    @Test
    public void timedOutServiceRequestWarnsAndCompletesWithNull() {
        ServiceRequest request = new ServiceRequest(new Intent("app.SEND"));
        // Kind 26 treats the request as timed out: it logs a warning naming the intent's action
        // and completes with null.
        run(request, 26);
        assertNull(request.completion.getTask().getResult());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.WARN && log.msg.contains("app.SEND")));
    }

    @Test
    public void otherKindsOnlyCheckForAStreamCallback() {
        // Kind 27 only casts the payload to StreamCallback, so any other type fails with
        // ClassCastException.
        run(new StreamCallback() { }, 27);
        assertThrows(ClassCastException.class, () -> run("not a callback", 27));
    }
}
