package app.storage;

import V2.d0_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.gms.internal.firebase_auth_api.Z1_2;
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

import y4.l0_2;
import y4.m0_2;

/**
 * Shared callback implementation; {@code kind} selects which behaviour the
 * message handler and task continuation perform.
 */
public final class TaskHandler implements Continuation, Z0.f_2, OnSuccessListener, w2.c_2, SuccessContinuation, e4.b_2 {
    /**
     * Fixed at construction. e() handles 13 to 28 by number and sends every other value to the
     * aggregate-query branch, while then(Task) handles 0 and 8 and sends everything else to its
     * default branch.
     */
    public final int kind;

    public TaskHandler(int kind) {
        this.kind = kind;
    }

    public TaskHandler(Object obj, int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object db) {
        // The join keeps only transport contexts that have at least one event, and DISTINCT stops
        // a context with many events from appearing more than once.
        Cursor query = ((SQLiteDatabase) db).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
        try {
            ArrayList contexts = new ArrayList();
            while (query.moveToNext()) {
                A2.c_2 builder = S0.j_2.a();
                builder.U(query.getString(1));
                builder.d = c1.a_2.b(query.getInt(2));
                String string = query.getString(3);
                // A null extras column stays null rather than becoming an empty array. Flag 0 is
                // Base64.DEFAULT.
                builder.c = string == null ? null : Base64.decode(string, 0);
                contexts.add(builder.y());
            }
            return contexts;
        } finally {
            query.close();
        }
    }

    @Override
    public Object c(w2.s_2 container) {
        return FirebaseInstallationsRegistrar.a(container);
    }

    @Override
    public void e(Object message, Z1_2 reply) {
        // Each case reads its arguments from the message list by position, so the index order must
        // match what the sender writes. The work runs on the shared cached pool, and the answer
        // goes back through the p4.m_2 wrapper built around reply.
        switch (this.kind) {
            case 13: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                p4.n_2 app = (p4.n_2) args.get(0);
                List listArg = (List) args.get(1);
                p4.m_2 result = new p4.m_2(wrapped, reply, 7);
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(app, listArg, result, 15));
                return;
            }
            case 14: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                p4.n_2 app = (p4.n_2) args.get(0);
                String stringArg = (String) args.get(1);
                p4.t_2 options = (p4.t_2) args.get(2);
                p4.m_2 result = new p4.m_2(wrapped, reply, 10);
                FlutterFirebasePlugin.cachedThreadPool.execute(new E2.p_2(app, stringArg, result, options, 8));
                return;
            }
            case 15: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                p4.n_2 app = (p4.n_2) args.get(0);
                p4.D_2 request = (p4.D_2) args.get(1);
                p4.m_2 result = new p4.m_2(wrapped, reply, 8);
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(app, request, result, 14));
                return;
            }
            case 16: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                p4.n_2 app = (p4.n_2) args.get(0);
                List listArg = (List) args.get(1);
                Map mapArg = (Map) args.get(2);
                p4.m_2 result = new p4.m_2(wrapped, reply, 9);
                FlutterFirebasePlugin.cachedThreadPool.execute(new E2.p_2(app, listArg, mapArg, result));
                return;
            }
            case 17: {
                ArrayList wrapped = new ArrayList();
                p4.n_2 app = (p4.n_2) ((ArrayList) message).get(0);
                p4.m_2 result = new p4.m_2(wrapped, reply, 11);
                FlutterFirebasePlugin.cachedThreadPool.execute(new g3.c_2(16, app, result));
                return;
            }
            case 18: {
                ArrayList wrapped = new ArrayList();
                p4.n_2 app = (p4.n_2) ((ArrayList) message).get(0);
                p4.m_2 result = new p4.m_2(wrapped, reply, 12);
                FlutterFirebasePlugin.cachedThreadPool.execute(new g3.c_2(21, app, result));
                return;
            }
            case 19: {
                ArrayList wrapped = new ArrayList();
                p4.n_2 app = (p4.n_2) ((ArrayList) message).get(0);
                p4.m_2 result = new p4.m_2(wrapped, reply, 13);
                FlutterFirebasePlugin.cachedThreadPool.execute(new g3.c_2(17, app, result));
                return;
            }
            case 20: {
                ArrayList wrapped = new ArrayList();
                p4.n_2 app = (p4.n_2) ((ArrayList) message).get(0);
                p4.m_2 result = new p4.m_2(wrapped, reply, 14);
                FlutterFirebasePlugin.cachedThreadPool.execute(new g3.c_2(18, app, result));
                return;
            }
            case 21: {
                ArrayList wrapped = new ArrayList();
                p4.n_2 app = (p4.n_2) ((ArrayList) message).get(0);
                p4.m_2 result = new p4.m_2(wrapped, reply, 15);
                FlutterFirebasePlugin.cachedThreadPool.execute(new g3.c_2(22, app, result));
                return;
            }
            case 22: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                p4.n_2 app = (p4.n_2) args.get(0);
                String stringArg = (String) args.get(1);
                p4.m_2 result = new p4.m_2(wrapped, reply, 16);
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(app, stringArg, result, 10));
                return;
            }
            case 23: {
                ArrayList wrapped = new ArrayList();
                Boolean boolArg = (Boolean) ((ArrayList) message).get(0);
                p4.m_2 result = new p4.m_2(wrapped, reply, 17);
                FlutterFirebasePlugin.cachedThreadPool.execute(new g3.c_2(20, boolArg, result));
                return;
            }
            case 24: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                p4.n_2 app = (p4.n_2) args.get(0);
                p4.l_2 payload = (p4.l_2) args.get(1);
                p4.m_2 result = new p4.m_2(wrapped, reply, 1);
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(app, payload, result, 16));
                return;
            }
            case 25: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                p4.n_2 app = (p4.n_2) args.get(0);
                p4.l_2 payload = (p4.l_2) args.get(1);
                p4.m_2 result = new p4.m_2(wrapped, reply, 2);
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(app, payload, result, 12));
                return;
            }
            case 26: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                p4.n_2 app = (p4.n_2) args.get(0);
                p4.l_2 payload = (p4.l_2) args.get(1);
                p4.m_2 result = new p4.m_2(wrapped, reply, 3);
                // Payload comes before app here, unlike cases 24, 25 and 27. PluginTask takes its
                // arguments by position, so swapping them changes what the task receives.
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(payload, app, result, 11));
                return;
            }
            case 27: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                p4.n_2 app = (p4.n_2) args.get(0);
                p4.l_2 payload = (p4.l_2) args.get(1);
                p4.m_2 result = new p4.m_2(wrapped, reply, 4);
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginTask(app, payload, result, 13));
                return;
            }
            case 28: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                p4.n_2 app = (p4.n_2) args.get(0);
                String stringArg = (String) args.get(1);
                Boolean boolArg = (Boolean) args.get(2);
                p4.w_2 parameters = (p4.w_2) args.get(3);
                p4.t_2 options = (p4.t_2) args.get(4);
                p4.m_2 result = new p4.m_2(wrapped, reply, 5);
                FlutterFirebasePlugin.cachedThreadPool.execute(new p4.d_2(options, app, stringArg, boolArg, parameters, result));
                return;
            }
            default: {
                ArrayList wrapped = new ArrayList();
                ArrayList args = (ArrayList) message;
                p4.n_2 app = (p4.n_2) args.get(0);
                String stringArg = (String) args.get(1);
                p4.w_2 parameters = (p4.w_2) args.get(2);
                p4.i_2 source = (p4.i_2) args.get(3);
                List aggregates = (List) args.get(4);
                Boolean boolArg = (Boolean) args.get(5);
                p4.m_2 result = new p4.m_2(wrapped, reply, 6);
                d0_2 query = C3.G_2.J(p4.e.a(app), stringArg, boolArg, parameters);
                ArrayList fields = new ArrayList();
                // Ordinal 0 becomes a count with no field, 1 a sum and 2 an average. Each uses the
                // alias its result is read under. Any other ordinal adds nothing.
                for (p4.g_2 aggregate : (List<p4.g_2>) aggregates) {
                    int ordinal = aggregate.a.ordinal();
                    if (ordinal == 0) {
                        fields.add(new V2.b_2(null, "count"));
                    } else if (ordinal == 1) {
                        String fieldName = aggregate.b;
                        fields.add(new V2.c_2(V2.t_2.a(fieldName), "sum"));
                    } else if (ordinal == 2) {
                        String fieldName = aggregate.b;
                        fields.add(new V2.a_2(V2.t_2.a(fieldName), "average"));
                    }
                }
                // At least one recognised aggregate is required: with an empty fields list, get(0)
                // throws before any work is queued. For example, [count, sum("price")] becomes
                // first = count and rest = [sum].
                V2.d_2 first = (V2.d_2) fields.get(0);
                V2.d_2[] rest = (V2.d_2[]) fields.subList(1, fields.size()).toArray(new V2.d_2[0]);
                // Throws NullPointerException here if the built query is null, before the
                // aggregate query wraps it.
                query.getClass();
                M3.g_2 fieldList = new M3.g_2(1);
                fieldList.add(first);
                fieldList.addAll(Arrays.asList(rest));
                V2.e aggregateQuery = new V2.e(query, fieldList);
                FlutterFirebasePlugin.cachedThreadPool.execute(new E2.p_2(aggregateQuery, source, aggregates, result));
                return;
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        ((y4.e) result).b();
    }

    @Override
    public Task then(Object obj) {
        return Tasks.forResult(n2.b_2.a((n2.a_2) obj));
    }

    @Override
    public Object then(Task task) throws Exception {
        switch (this.kind) {
            case 0:
                // Drops the result value but keeps failure: a failed task yields a failed task
                // with the same exception.
                return task.isSuccessful() ? Tasks.forResult(null) : Tasks.forException(task.getException());
            case 8:
                if (!task.isSuccessful()) {
                    Exception exception = task.getException();
                    // The wrapped exception is unwrapped through h3.t_2.g first, so the checks
                    // below see the converted exception and not the wrapper.
                    if (exception instanceof l0_2) {
                        exception = h3.t_2.g(((l0_2) exception).a);
                    } else if (exception instanceof m0_2) {
                        exception = h3.t_2.g(((m0_2) exception).a);
                    }
                    // A V2.I_2 is rethrown as is so its own code is kept. Anything else is wrapped
                    // with code UNKNOWN and keeps the original exception as the cause.
                    if (exception instanceof V2.I_2) {
                        throw exception;
                    }
                    throw new V2.I_2(exception.getMessage(), V2.H_2.UNKNOWN, exception);
                }
                // Only reached on success, and the result is returned unchanged.
                return (Void) task.getResult();
            default:
                // Failure never fails the returned task. It resolves with the fixed string and an
                // f2.k_2 error instead. The error message falls back to a fixed text when the
                // exception has no message.
                return task.isSuccessful() ? Tasks.forResult(n2.c_2.a((n2.b_2) task.getResult())) : Tasks.forResult(new n2.c_2("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", new f2.k_2(task.getException().getMessage() != null ? task.getException().getMessage() : "Unknown error generating App Check token", task.getException())));
        }
    }
}
