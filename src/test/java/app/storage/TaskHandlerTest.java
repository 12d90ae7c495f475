package app.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import p4.AggregateType;
import p4.e;
import p4.g_2;
import p4.l_2;
import p4.n_2;
import p4.w_2;

@RunWith(RobolectricTestRunner.class)
public class TaskHandlerTest {
    private final n_2 app = new n_2("app");

    @Before
    public void dropStores() {
        e.stores.clear();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static List<Object> send(int kind, Object... args) throws InterruptedException {
        BlockingQueue<Object> replies = new LinkedBlockingQueue<>();
        new TaskHandler(kind).e(new ArrayList<>(Arrays.asList(args)), replies::add);
        return (List<Object>) replies.poll(5, TimeUnit.SECONDS);
    }

    private static Object value(int kind, Object... args) throws InterruptedException {
        return send(kind, args).get(0);
    }

    @Test
    public void applyListsEachContextWithEvents() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(TransportSchema.CREATE_TRANSPORT_CONTEXTS);
        db.execSQL(TransportSchema.CREATE_EVENTS);
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 2, ?)", new Object[] {Base64.encodeToString(new byte[] {7, 8}, 0)});
        db.execSQL("INSERT INTO transport_contexts VALUES (2, 'log', 0, NULL), (3, 'idle', 1, NULL)");
        db.execSQL("INSERT INTO events VALUES (1, 1), (2, 1), (3, 2)");
        Map<String, S0.j_2> contexts = new HashMap<>();
        for (Object context : (List<?>) new TaskHandler(0).apply(db)) {
            contexts.put(((S0.j_2) context).backendName, (S0.j_2) context);
        }
        assertEquals(2, contexts.size());
        assertEquals(c1.a_2.HIGH, contexts.get("cct").priority);
        assertArrayEquals(new byte[] {7, 8}, contexts.get("cct").extras);
        assertNull(contexts.get("log").extras);
    }

    @Test
    public void cMakesANewComponentForTheContainer() {
        w2.s_2 container = new w2.s_2() {};
        Object component = new TaskHandler(0).c(container);
        assertSame(container, ((FirebaseInstallationsRegistrar) component).container);
        assertNotSame(component, new TaskHandler(0).c(container));
    }

    @Test
    public void setGetUpdateAndDeleteADocument() throws Exception {
        l_2 ada = new l_2("users/ada", null);
        assertNull(value(24, app, new l_2("users/ada", map("name", "Ada"))));
        assertEquals(map("name", "Ada"), value(26, app, ada));
        assertNull(value(25, app, new l_2("users/ada", map("born", 1815L))));
        assertEquals(map("name", "Ada", "born", 1815L), value(26, app, ada));
        assertNull(value(27, app, ada));
        assertNull(value(26, app, ada));
        assertEquals(Arrays.asList("NOT_FOUND", "No document to update: users/ada", null),
                send(25, app, new l_2("users/ada", map("born", 1815L))));
    }

    @Test
    public void batchMergeAndReadACollection() throws Exception {
        value(13, app, Arrays.asList(new l_2("c/a", map("n", 1L)), new l_2("c/b", map("n", 2L)), new l_2("c/a", null)));
        value(16, app, Arrays.asList("c/b", "c/c"), map("tag", "x"));
        assertEquals(map("c/b", map("n", 2L, "tag", "x"), "c/c", map("tag", "x")), value(14, app, "c", new p4.t_2()));
    }

    @Test
    public void queryFiltersLimitsAndSpansCollectionGroups() throws Exception {
        value(13, app, Arrays.asList(new l_2("cities/sf", map("state", "CA")), new l_2("cities/la", map("state", "CA")),
                new l_2("cities/ny", map("state", "NY")), new l_2("countries/us/cities/dc", map("state", "DC"))));
        Map<?, ?> found = (Map<?, ?>) value(28, app, "cities", false, new w_2(map("state", "CA"), 1L), new p4.t_2());
        assertEquals(Collections.singleton("cities/la"), found.keySet());
        found = (Map<?, ?>) value(28, app, "cities", true, new w_2(null, null), new p4.t_2());
        assertEquals(4, found.size());
    }

    @Test
    public void aggregateCountsSumsAndAverages() throws Exception {
        value(13, app, Arrays.asList(new l_2("items/a", map("price", 2L)), new l_2("items/b", map("price", 4.0)), new l_2("items/c", map("price", "free"))));
        List<g_2> aggregates = Arrays.asList(new g_2(AggregateType.COUNT, null), new g_2(AggregateType.SUM, "price"), new g_2(AggregateType.AVERAGE, "price"));
        assertEquals(Arrays.asList(3L, 6.0, 3.0), value(0, app, "items", null, p4.i_2.SERVER, aggregates, false));
        assertEquals(Arrays.asList(0L, 0.0, null), value(5, app, "none", null, p4.i_2.SERVER, aggregates, false));
        ArrayList<Object> empty = new ArrayList<>(Arrays.asList(app, "items", null, null, new ArrayList<>(), false));
        assertThrows(IndexOutOfBoundsException.class, () -> new TaskHandler(0).e(empty, reply -> fail()));
    }

    @Test
    public void appWideOperations() throws Exception {
        value(24, app, new l_2("c/a", map("n", 1L)));
        p4.D_2 index = new p4.D_2();
        assertNull(value(15, app, index));
        assertSame(index, e.a(app).indexRequest);
        value(17, app);
        assertTrue(e.a(app).documents.isEmpty());
        value(18, app);
        assertFalse(e.a(app).networkEnabled);
        value(19, app);
        assertTrue(e.a(app).networkEnabled);
        value(22, app, "cacheSizeBytes=1");
        assertEquals("cacheSizeBytes=1", e.a(app).settings);
        assertNull(value(21, app));
        e before = e.a(app);
        value(20, app);
        assertNotSame(before, e.a(app));
        value(23, true);
        assertTrue(e.loggingEnabled);
    }

    @Test
    public void onSuccessRunsTheHandleAndThenMakesATokenConcrete() {
        boolean[] ran = {false};
        new TaskHandler(0).onSuccess((y4.e) () -> ran[0] = true);
        assertTrue(ran[0]);
        Task<?> token = new TaskHandler(0).then(new n2.a_2("t1"));
        assertEquals("t1", ((n2.b_2) token.getResult()).token);
    }

    @Test
    public void thenKindZeroKeepsOnlyTheFailure() throws Exception {
        Exception failure = new Exception("boom");
        assertNull(((Task<?>) new TaskHandler(0).then(Tasks.forResult("x"))).getResult());
        assertSame(failure, ((Task<?>) new TaskHandler(0).then(Tasks.forException(failure))).getException());
    }

    @Test
    public void thenKindEightConvertsFailures() throws Exception {
        TaskHandler handler = new TaskHandler(8);
        assertNull(handler.then(Tasks.forResult(null)));
        V2.I_2 own = new V2.I_2("own", V2.H_2.NOT_FOUND, null);
        assertSame(own, assertThrows(V2.I_2.class, () -> handler.then(Tasks.forException(own))));
        for (Exception wrapper : new Exception[] {new y4.l0_2(V2.H_2.NOT_FOUND), new y4.m0_2(V2.H_2.NOT_FOUND)}) {
            assertEquals(V2.H_2.NOT_FOUND, assertThrows(V2.I_2.class, () -> handler.then(Tasks.forException(wrapper))).code);
        }
        Exception other = new IllegalStateException("odd");
        V2.I_2 wrapped = assertThrows(V2.I_2.class, () -> handler.then(Tasks.forException(other)));
        assertEquals(V2.H_2.UNKNOWN, wrapped.code);
        assertSame(other, wrapped.getCause());
    }

    @Test
    public void thenOtherKindsAlwaysGiveATokenResult() throws Exception {
        TaskHandler handler = new TaskHandler(3);
        n2.c_2 success = (n2.c_2) ((Task<?>) handler.then(Tasks.forResult(new n2.b_2("t2")))).getResult();
        assertEquals("t2", success.token);
        n2.c_2 failed = (n2.c_2) ((Task<?>) handler.then(Tasks.forException(new Exception("denied")))).getResult();
        assertEquals("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", failed.token);
        assertEquals("denied", failed.error.getMessage());
        n2.c_2 unnamed = (n2.c_2) ((Task<?>) handler.then(Tasks.forException(new Exception()))).getResult();
        assertEquals("Unknown error generating App Check token", unnamed.error.getMessage());
    }
}
