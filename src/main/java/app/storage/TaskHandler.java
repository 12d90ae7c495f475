/*
 * Acts as one multi-purpose callback, with the behaviour of onMessage and then(Task) chosen by the
 * kind value fixed at construction. Incoming plugin messages are unpacked from a positional
 * argument list and paired with a MessageResult wrapper around the reply. They are then handed as
 * task objects to the plugin's shared cached thread pool, so the handler returns before the work
 * runs. The aggregate branch is the exception: it builds its Query and AggregateQuery on the
 * calling thread before handing off. Task continuations turn finished tasks into null results,
 * DatabaseException failures or token results, and a SQLite read lists the transport contexts that
 * have at least one row in events.
 */
package app.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import callbacks.Action;
import components.ComponentContainer;
import components.ComponentFactory;
import database.AggregateField;
import database.AggregateQuery;
import database.AverageField;
import database.CountField;
import database.DatabaseException;
import database.ErrorCode;
import database.Exceptions;
import database.FieldPath;
import database.Query;
import database.SumField;
import documents.AggregateRequest;
import documents.AggregateSource;
import documents.AppRef;
import documents.DatabaseTask;
import documents.DocumentDatabase;
import documents.DocumentRequest;
import documents.DocumentTask;
import documents.IndexRequest;
import documents.MessageResult;
import documents.Queries;
import documents.QueryParameters;
import documents.QueryTask;
import documents.ReadOptions;
import plugin.MessageHandler;
import plugin.MessageReply;
import tokens.DefaultToken;
import tokens.Token;
import tokens.TokenException;
import tokens.TokenResult;
import transport.Priority;
import transport.StatusException;
import transport.StatusRuntimeException;
import transport.TransportContext;
import transport.TransportContextBuilder;

/**
 * Shared callback implementation; {@code kind} selects which behaviour the
 * message handler and task continuation perform.
 */
public final class TaskHandler implements Continuation, Function, OnSuccessListener, ComponentFactory, SuccessContinuation, MessageHandler {
    /**
     * Fixed at construction. onMessage() handles 13 to 28 by number and sends every other value to
     * the aggregate-query branch, while then(Task) handles 0 and 8 and sends everything else to its
     * default branch.
     */
    public final int kind;

    /**
     * Instances differ only by kind, so one class can be registered many times with different
     * numbers to get different behaviour.
     */
    public TaskHandler(int kind) {
        this.kind = kind;
    }

    /**
     * The first argument is accepted but not stored, so only kind affects later calls.
     */
    public TaskHandler(Object obj, int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object db) {
        // The join keeps only contexts referenced by some event, and distinct collapses repeats.
        // For example, three events pointing at context 5 yield one row for it. Column 0 (_id) is
        // selected but not read below, which keeps indexes 1 to 3 aligned with the getters.
        Cursor query = ((SQLiteDatabase) db).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
        try {
            ArrayList contexts = new ArrayList();
            while (query.moveToNext()) {
                TransportContextBuilder builder = TransportContext.builder();
                builder.setBackendName(query.getString(1));
                // The stored integer is turned back into a Priority, so the column must hold a
                // value that forNumber accepts.
                builder.priority = Priority.forNumber(query.getInt(2));
                String string = query.getString(3);
                // Extras are stored as Base64 text with default flags; a null column stays null
                // rather than becoming an empty array.
                builder.extras = string == null ? null : Base64.decode(string, 0);
                contexts.add(builder.build());
            }
            return contexts;
        } finally {
            // Closing in finally releases the cursor even when a decode or build call throws
            // partway through the rows.
            query.close();
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        // Returns whatever the registrar's method builds from the container; kind plays no part
        // here.
        return FirebaseInstallationsRegistrar.a(container);
    }

    @Override
    public void onMessage(Object message, MessageReply reply) {
        // Each case reads its arguments from the message list by position, so the index order must
        // match what the sender writes. The work runs on the shared cached pool, and the answer
        // goes back through the MessageResult wrapper built around reply.
        switch (this.kind) {
            // Cases differ only in which list positions they read and the numbers passed to
            // MessageResult and the task constructor. Keep each case's pairing of those numbers
            // intact when editing or adding cases.
            case 13: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                AppRef app = (AppRef) args.get(0);
                List listArg = (List) args.get(1);
                MessageResult result = new MessageResult(wrapped, reply, 7);
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(app, listArg, result, 15));
                return;
            }
            case 14: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                AppRef app = (AppRef) args.get(0);
                String stringArg = (String) args.get(1);
                ReadOptions options = (ReadOptions) args.get(2);
                MessageResult result = new MessageResult(wrapped, reply, 10);
                FlutterFirebasePlugin.cachedThreadPool.execute(new DocumentTask(app, stringArg, result, options, 8));
                return;
            }
            case 15: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                AppRef app = (AppRef) args.get(0);
                IndexRequest request = (IndexRequest) args.get(1);
                MessageResult result = new MessageResult(wrapped, reply, 8);
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(app, request, result, 14));
                return;
            }
            case 16: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                AppRef app = (AppRef) args.get(0);
                List listArg = (List) args.get(1);
                Map mapArg = (Map) args.get(2);
                MessageResult result = new MessageResult(wrapped, reply, 9);
                FlutterFirebasePlugin.cachedThreadPool.execute(new DocumentTask(app, listArg, mapArg, result));
                return;
            }
            // Cases 17 to 21 read only the AppRef at index 0, so any further list elements are
            // ignored.
            case 17: {
                ArrayList wrapped = new ArrayList();
                AppRef app = (AppRef) ((ArrayList) message).get(0);
                MessageResult result = new MessageResult(wrapped, reply, 11);
                FlutterFirebasePlugin.cachedThreadPool.execute(new DatabaseTask(16, app, result));
                return;
            }
            case 18: {
                ArrayList wrapped = new ArrayList();
                AppRef app = (AppRef) ((ArrayList) message).get(0);
                MessageResult result = new MessageResult(wrapped, reply, 12);
                FlutterFirebasePlugin.cachedThreadPool.execute(new DatabaseTask(21, app, result));
                return;
            }
            case 19: {
                ArrayList wrapped = new ArrayList();
                AppRef app = (AppRef) ((ArrayList) message).get(0);
                MessageResult result = new MessageResult(wrapped, reply, 13);
                FlutterFirebasePlugin.cachedThreadPool.execute(new DatabaseTask(17, app, result));
                return;
            }
            case 20: {
                ArrayList wrapped = new ArrayList();
                AppRef app = (AppRef) ((ArrayList) message).get(0);
                MessageResult result = new MessageResult(wrapped, reply, 14);
                FlutterFirebasePlugin.cachedThreadPool.execute(new DatabaseTask(18, app, result));
                return;
            }
            case 21: {
                ArrayList wrapped = new ArrayList();
                AppRef app = (AppRef) ((ArrayList) message).get(0);
                MessageResult result = new MessageResult(wrapped, reply, 15);
                FlutterFirebasePlugin.cachedThreadPool.execute(new DatabaseTask(22, app, result));
                return;
            }
            case 22: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                AppRef app = (AppRef) args.get(0);
                String stringArg = (String) args.get(1);
                MessageResult result = new MessageResult(wrapped, reply, 16);
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(app, stringArg, result, 10));
                return;
            }
            // Unlike its neighbours, this case takes no AppRef and reads only a Boolean at index
            // 0.
            case 23: {
                ArrayList wrapped = new ArrayList();
                Boolean boolArg = (Boolean) ((ArrayList) message).get(0);
                MessageResult result = new MessageResult(wrapped, reply, 17);
                FlutterFirebasePlugin.cachedThreadPool.execute(new DatabaseTask(20, boolArg, result));
                return;
            }
            case 24: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                AppRef app = (AppRef) args.get(0);
                DocumentRequest payload = (DocumentRequest) args.get(1);
                MessageResult result = new MessageResult(wrapped, reply, 1);
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(app, payload, result, 16));
                return;
            }
            case 25: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                AppRef app = (AppRef) args.get(0);
                DocumentRequest payload = (DocumentRequest) args.get(1);
                MessageResult result = new MessageResult(wrapped, reply, 2);
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(app, payload, result, 12));
                return;
            }
            case 26: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                AppRef app = (AppRef) args.get(0);
                DocumentRequest payload = (DocumentRequest) args.get(1);
                MessageResult result = new MessageResult(wrapped, reply, 3);
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(payload, app, result, 11));
                return;
            }
            case 27: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                AppRef app = (AppRef) args.get(0);
                DocumentRequest payload = (DocumentRequest) args.get(1);
                MessageResult result = new MessageResult(wrapped, reply, 4);
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(app, payload, result, 13));
                return;
            }
            // Five positional arguments are expected here. QueryTask receives the read options
            // first, ahead of the app and query inputs, so its argument order does not follow the
            // list order.
            case 28: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                AppRef app = (AppRef) args.get(0);
                String stringArg = (String) args.get(1);
                Boolean boolArg = (Boolean) args.get(2);
                QueryParameters parameters = (QueryParameters) args.get(3);
                ReadOptions options = (ReadOptions) args.get(4);
                MessageResult result = new MessageResult(wrapped, reply, 5);
                FlutterFirebasePlugin.cachedThreadPool.execute(new QueryTask(options, app, stringArg, boolArg, parameters, result));
                return;
            }
            // Any kind outside 13 to 28 lands here. The message must hold six entries in the order
            // app, path string, query parameters, aggregate source, aggregate list and Boolean.
            default: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                AppRef app = (AppRef) args.get(0);
                String stringArg = (String) args.get(1);
                QueryParameters parameters = (QueryParameters) args.get(2);
                AggregateSource source = (AggregateSource) args.get(3);
                List aggregates = (List) args.get(4);
                Boolean boolArg = (Boolean) args.get(5);
                MessageResult result = new MessageResult(wrapped, reply, 6);
                // The Boolean read at index 5 is passed to Queries.build together with the path,
                // so both shape the base query before any aggregate is added.
                Query query = Queries.build(DocumentDatabase.of(app), stringArg, boolArg, parameters);
                ArrayList fields = new ArrayList();
                // Each request maps by its type's ordinal: 0 to a count, 1 to a sum and 2 to an
                // average over the named field. Other ordinals add nothing. Aliases are fixed, so
                // two sum requests on different fields both carry the alias "sum".
                for (AggregateRequest aggregate : (List<AggregateRequest>) aggregates) {
                    int ordinal = aggregate.type.ordinal();
                    if (ordinal == 0) {
                        fields.add(new CountField(null, "count"));
                    } else if (ordinal == 1) {
                        String fieldName = aggregate.field;
                        fields.add(new SumField(FieldPath.of(fieldName), "sum"));
                    } else if (ordinal == 2) {
                        String fieldName = aggregate.field;
                        fields.add(new AverageField(FieldPath.of(fieldName), "average"));
                    }
                }
                // At least one request with ordinal 0 to 2 is required; an empty fields list makes
                // get(0) throw IndexOutOfBoundsException before any work is queued.
                AggregateField first = (AggregateField) fields.get(0);
                // Splitting into first and rest, then rejoining below, keeps the request order.
                // For example, [COUNT, SUM on price] gives first = count and rest = [sum], so
                // fieldList ends up as [count, sum].
                AggregateField[] rest = (AggregateField[]) fields.subList(1, fields.size()).toArray(new AggregateField[0]);
                // Calling getClass on the query throws NullPointerException at this point if
                // Queries.build returned null.
                query.getClass();
                // The initial capacity of 1 only fits first; the list grows as the remaining
                // fields are appended.
                ArrayList fieldList = new ArrayList(1);
                fieldList.add(first);
                fieldList.addAll(Arrays.asList(rest));
                AggregateQuery aggregateQuery = new AggregateQuery(query, fieldList);
                // The original aggregates list travels with the query. Its entries line up one to
                // one with the built fields only when every request type has ordinal 0 to 2.
                FlutterFirebasePlugin.cachedThreadPool.execute(new DocumentTask(aggregateQuery, source, aggregates, result));
                return;
            }
        }
    }

    /**
     * The incoming value must be an Action, otherwise the cast throws ClassCastException; its run
     * method executes on whatever thread delivers success.
     */
    @Override
    public void onSuccess(Object result) {
        ((Action) result).run();
    }

    /**
     * Wraps the token as a DefaultToken in an already completed task, so a success chain built on
     * it moves on without waiting.
     */
    @Override
    public Task then(Object obj) {
        return Tasks.forResult(DefaultToken.from((Token) obj));
    }

    /**
     * Runs once the task has finished, so isSuccessful, getException and getResult read a settled
     * state. The returned object becomes the result of the continuation's own task, and an
     * exception thrown here fails that task.
     */
    @Override
    public Object then(Task task) throws Exception {
        switch (this.kind) {
            case 0:
                // On success the original result is dropped and replaced by a completed task
                // holding null. On failure the same exception is carried forward in a failed task.
                return task.isSuccessful() ? Tasks.forResult(null) : Tasks.forException(task.getException());
            case 8:
                if (!task.isSuccessful()) {
                    Exception exception = task.getException();
                    // The wrapped exception is unwrapped through Exceptions.fromCode first, so the
                    // checks below see the converted exception and not the wrapper.
                    if (exception instanceof StatusRuntimeException) {
                        exception = Exceptions.fromCode(((StatusRuntimeException) exception).code);
                    } else if (exception instanceof StatusException) {
                        exception = Exceptions.fromCode(((StatusException) exception).code);
                    }
                    // A DatabaseException is rethrown as is so its own code is kept. Anything else is
                    // wrapped with code UNKNOWN and keeps the original exception as the cause.
                    if (exception instanceof DatabaseException) {
                        throw exception;
                    }
                    throw new DatabaseException(exception.getMessage(), ErrorCode.UNKNOWN, exception);
                }
                // The result is cast to Void, so on success the continuation yields null.
                return (Void) task.getResult();
            // Kinds other than 0 and 8 wrap the token in a TokenResult. The result must be a
            // DefaultToken, or the cast throws.
            default:
                // Failure never fails the returned task. It resolves with the fixed string and a
                // TokenException error instead. The error message falls back to a fixed text when
                // the exception has no message.
                return task.isSuccessful() ? Tasks.forResult(TokenResult.of((DefaultToken) task.getResult())) : Tasks.forResult(new TokenResult("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", new TokenException(task.getException().getMessage() != null ? task.getException().getMessage() : "Unknown error generating App Check token", task.getException())));
        }
    }
}
