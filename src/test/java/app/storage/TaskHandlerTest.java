/*
 * Tests TaskHandler, which picks its behaviour by an integer kind: as a message handler that takes
 * an argument list and sends back a reply list, as a database function that lists transport
 * contexts, as a component factory, and as a task continuation. Message tests go through send,
 * which waits up to five seconds for the reply. Document kinds use an in-memory DocumentDatabase
 * keyed by AppRef, whose static stores are cleared before every test. A reply holds the value on
 * success, or an error code, message and details on failure.
 */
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

import callbacks.Action;
import components.ComponentContainer;
import database.DatabaseException;
import database.ErrorCode;
import documents.AggregateRequest;
import documents.AggregateSource;
import documents.AggregateType;
import documents.AppRef;
import documents.DocumentDatabase;
import documents.DocumentRequest;
import documents.IndexRequest;
import documents.QueryParameters;
import documents.ReadOptions;
import tokens.DefaultToken;
import tokens.Token;
import tokens.TokenResult;
import transport.Priority;
import transport.StatusException;
import transport.StatusRuntimeException;
import transport.TransportContext;

@RunWith(RobolectricTestRunner.class)
public class TaskHandlerTest {
    private final AppRef app = new AppRef("app");

    @Before
    public void dropStores() {
        // The stores are static, so without this, documents from one test would leak into the
        // next.
        DocumentDatabase.stores.clear();
    }

    /**
     * Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException, and a
     * key that is not a String throws ClassCastException.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static List<Object> send(int kind, Object... args) throws InterruptedException {
        BlockingQueue<Object> replies = new LinkedBlockingQueue<>();
        // The arguments are copied into a new ArrayList. The reply callback may run on another
        // thread, so the reply is collected in a blocking queue.
        new TaskHandler(kind).onMessage(new ArrayList<>(Arrays.asList(args)), replies::add);
        // poll returns null after five seconds with no reply, so in value a missing reply shows up
        // as a NullPointerException.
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
        // Context 3 has no events, so it is left out of the result.
        db.execSQL("INSERT INTO transport_contexts VALUES (2, 'log', 0, NULL), (3, 'idle', 1, NULL)");
        db.execSQL("INSERT INTO events VALUES (1, 1), (2, 1), (3, 2)");
        Map<String, TransportContext> contexts = new HashMap<>();
        for (Object context : (List<?>) new TaskHandler(0).apply(db)) {
            contexts.put(((TransportContext) context).backendName, (TransportContext) context);
        }
        // Only contexts 1 and 2 have rows in events.
        assertEquals(2, contexts.size());
        assertEquals(Priority.HIGH, contexts.get("cct").priority);
        // The extras stored as Base64 decode back to the original two bytes, and NULL extras stay
        // null.
        assertArrayEquals(new byte[] {7, 8}, contexts.get("cct").extras);
        assertNull(contexts.get("log").extras);
    }

    @Test
    public void cMakesANewComponentForTheContainer() {
        ComponentContainer container = new ComponentContainer() {};
        Object component = new TaskHandler(0).create(container);
        assertSame(container, ((FirebaseInstallationsRegistrar) component).container);
        // Each call makes a new component.
        assertNotSame(component, new TaskHandler(0).create(container));
    }

    @Test
    public void setGetUpdateAndDeleteADocument() throws Exception {
        DocumentRequest ada = new DocumentRequest("users/ada", null);
        // Kind 24 sets a document, 26 gets it, 25 merges fields into an existing one and 27
        // deletes it. The set, update and delete replies all carry null.
        assertNull(value(24, app, new DocumentRequest("users/ada", map("name", "Ada"))));
        assertEquals(map("name", "Ada"), value(26, app, ada));
        assertNull(value(25, app, new DocumentRequest("users/ada", map("born", 1815L))));
        assertEquals(map("name", "Ada", "born", 1815L), value(26, app, ada));
        assertNull(value(27, app, ada));
        assertNull(value(26, app, ada));
        // Updating a missing document replies with code, message and null details instead of a
        // value.
        assertEquals(Arrays.asList("NOT_FOUND", "No document to update: users/ada", null),
                send(25, app, new DocumentRequest("users/ada", map("born", 1815L))));
    }

    @Test
    public void batchMergeAndReadACollection() throws Exception {
        // Kind 13 applies the batch in order, so the null-data entry deletes c/a after it has been
        // written.
        value(13, app, Arrays.asList(new DocumentRequest("c/a", map("n", 1L)), new DocumentRequest("c/b", map("n", 2L)), new DocumentRequest("c/a", null)));
        // Kind 16 merges the map into every listed path, which creates c/c.
        value(16, app, Arrays.asList("c/b", "c/c"), map("tag", "x"));
        // Kind 14 replies with a map from document path to data for the collection.
        assertEquals(map("c/b", map("n", 2L, "tag", "x"), "c/c", map("tag", "x")), value(14, app, "c", new ReadOptions()));
    }

    @Test
    public void queryFiltersLimitsAndSpansCollectionGroups() throws Exception {
        value(13, app, Arrays.asList(new DocumentRequest("cities/sf", map("state", "CA")), new DocumentRequest("cities/la", map("state", "CA")),
                new DocumentRequest("cities/ny", map("state", "NY")), new DocumentRequest("countries/us/cities/dc", map("state", "DC"))));
        // Arguments are collection, collection-group flag, query parameters and read options. With
        // the state filter and a limit of 1, two documents match and the single result is
        // cities/la.
        Map<?, ?> found = (Map<?, ?>) value(28, app, "cities", false, new QueryParameters(map("state", "CA"), 1L), new ReadOptions());
        assertEquals(Collections.singleton("cities/la"), found.keySet());
        // With the group flag set, the nested countries/us/cities/dc also matches, which makes
        // four.
        found = (Map<?, ?>) value(28, app, "cities", true, new QueryParameters(null, null), new ReadOptions());
        assertEquals(4, found.size());
    }

    @Test
    public void aggregateCountsSumsAndAverages() throws Exception {
        value(13, app, Arrays.asList(new DocumentRequest("items/a", map("price", 2L)), new DocumentRequest("items/b", map("price", 4.0)), new DocumentRequest("items/c", map("price", "free"))));
        List<AggregateRequest> aggregates = Arrays.asList(new AggregateRequest(AggregateType.COUNT, null), new AggregateRequest(AggregateType.SUM, "price"), new AggregateRequest(AggregateType.AVERAGE, "price"));
        // COUNT counts all three documents. SUM adds only numeric prices, 2 + 4.0 = 6.0, skipping
        // "free". AVERAGE divides by the two numeric values, 6.0 / 2 = 3.0.
        assertEquals(Arrays.asList(3L, 6.0, 3.0), value(0, app, "items", null, AggregateSource.SERVER, aggregates, false));
        // For an empty collection, the count and sum are zero and the average is null.
        assertEquals(Arrays.asList(0L, 0.0, null), value(5, app, "none", null, AggregateSource.SERVER, aggregates, false));
        ArrayList<Object> empty = new ArrayList<>(Arrays.asList(app, "items", null, null, new ArrayList<>(), false));
        // An empty aggregate list throws synchronously in onMessage before any reply is sent, and
        // the callback fails the test if it is called.
        assertThrows(IndexOutOfBoundsException.class, () -> new TaskHandler(0).onMessage(empty, reply -> fail()));
    }

    @Test
    public void appWideOperations() throws Exception {
        value(24, app, new DocumentRequest("c/a", map("n", 1L)));
        IndexRequest index = new IndexRequest();
        // Kind 15 stores the index request on the app's database and replies null.
        assertNull(value(15, app, index));
        assertSame(index, DocumentDatabase.of(app).indexRequest);
        // Kind 17 clears all documents, 18 turns the network off and 19 turns it back on.
        value(17, app);
        assertTrue(DocumentDatabase.of(app).documents.isEmpty());
        value(18, app);
        assertFalse(DocumentDatabase.of(app).networkEnabled);
        value(19, app);
        assertTrue(DocumentDatabase.of(app).networkEnabled);
        // Kind 22 stores the settings string as given.
        value(22, app, "cacheSizeBytes=1");
        assertEquals("cacheSizeBytes=1", DocumentDatabase.of(app).settings);
        assertNull(value(21, app));
        DocumentDatabase before = DocumentDatabase.of(app);
        // Kind 20 replaces the app's database instance.
        value(20, app);
        assertNotSame(before, DocumentDatabase.of(app));
        // Kind 23 takes only a boolean, with no app, and sets the global logging flag.
        value(23, true);
        assertTrue(DocumentDatabase.loggingEnabled);
    }

    @Test
    public void onSuccessRunsTheHandleAndThenMakesATokenConcrete() {
        boolean[] ran = {false};
        new TaskHandler(0).onSuccess((Action) () -> ran[0] = true);
        assertTrue(ran[0]);
        Task<?> token = new TaskHandler(0).then(new Token("t1"));
        // then turns a Token into a completed Task whose DefaultToken has the same string.
        assertEquals("t1", ((DefaultToken) token.getResult()).token);
    }

    @Test
    public void thenKindZeroKeepsOnlyTheFailure() throws Exception {
        Exception failure = new Exception("boom");
        // Kind 0 drops a successful result and keeps a failure as it is.
        assertNull(((Task<?>) new TaskHandler(0).then(Tasks.forResult("x"))).getResult());
        assertSame(failure, ((Task<?>) new TaskHandler(0).then(Tasks.forException(failure))).getException());
    }

    @Test
    public void thenKindEightConvertsFailures() throws Exception {
        TaskHandler handler = new TaskHandler(8);
        assertNull(handler.then(Tasks.forResult(null)));
        DatabaseException own = new DatabaseException("own", ErrorCode.NOT_FOUND, null);
        // Kind 8 rethrows its own DatabaseException unchanged.
        assertSame(own, assertThrows(DatabaseException.class, () -> handler.then(Tasks.forException(own))));
        for (Exception wrapper : new Exception[] {new StatusRuntimeException(ErrorCode.NOT_FOUND), new StatusException(ErrorCode.NOT_FOUND)}) {
            // Status exceptions, both the runtime and checked forms, become a DatabaseException
            // with the same code.
            assertEquals(ErrorCode.NOT_FOUND, assertThrows(DatabaseException.class, () -> handler.then(Tasks.forException(wrapper))).code);
        }
        Exception other = new IllegalStateException("odd");
        DatabaseException wrapped = assertThrows(DatabaseException.class, () -> handler.then(Tasks.forException(other)));
        assertEquals(ErrorCode.UNKNOWN, wrapped.code);
        // Any other exception is wrapped with code UNKNOWN and kept as the cause.
        assertSame(other, wrapped.getCause());
    }

    @Test
    public void thenOtherKindsAlwaysGiveATokenResult() throws Exception {
        TaskHandler handler = new TaskHandler(3);
        TokenResult success = (TokenResult) ((Task<?>) handler.then(Tasks.forResult(new DefaultToken("t2")))).getResult();
        assertEquals("t2", success.token);
        // A failure still completes with a TokenResult, holding a fixed error token and the
        // exception as the error.
        TokenResult failed = (TokenResult) ((Task<?>) handler.then(Tasks.forException(new Exception("denied")))).getResult();
        assertEquals("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", failed.token);
        assertEquals("denied", failed.error.getMessage());
        TokenResult unnamed = (TokenResult) ((Task<?>) handler.then(Tasks.forException(new Exception()))).getResult();
        // When the exception has no message, the error uses a fallback message.
        assertEquals("Unknown error generating App Check token", unnamed.error.getMessage());
    }
}
