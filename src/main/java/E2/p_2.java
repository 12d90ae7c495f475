package E2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import p4.AggregateType;
import p4.e;
import p4.g_2;
import p4.m_2;
import p4.n_2;

/**
 * One of three tasks, by constructor: read the documents of a collection, merge fields into
 * listed documents, or compute an aggregate query.
 */
public final class p_2 implements Runnable {
    private final n_2 app;
    private final String path;
    private final List paths;
    private final Map fields;
    private final V2.e aggregateQuery;
    private final List aggregates;
    private final m_2 result;

    private p_2(n_2 app, String path, List paths, Map fields, V2.e aggregateQuery, List aggregates, m_2 result) {
        this.app = app;
        this.path = path;
        this.paths = paths;
        this.fields = fields;
        this.aggregateQuery = aggregateQuery;
        this.aggregates = aggregates;
        this.result = result;
    }

    public p_2(n_2 app, String path, m_2 result, p4.t_2 options, int kind) {
        this(app, path, null, null, null, null, result);
    }

    public p_2(n_2 app, List paths, Map fields, m_2 result) {
        this(app, null, paths, fields, null, null, result);
    }

    public p_2(V2.e aggregateQuery, p4.i_2 source, List aggregates, m_2 result) {
        this(null, null, null, null, aggregateQuery, aggregates, result);
    }

    @Override
    public void run() {
        try {
            Object value = null;
            if (aggregateQuery != null) {
                // One value for each aggregate the caller gave, in its order, read under the
                // alias TaskHandler gave its field (see V2.d_2.alias).
                Map<String, Object> values = aggregateQuery.get();
                List<Object> replied = new ArrayList<>();
                for (g_2 aggregate : (List<g_2>) aggregates) {
                    String name = aggregate.a.name().toLowerCase(Locale.ROOT);
                    replied.add(values.get(aggregate.a == AggregateType.COUNT ? name : name + "_" + aggregate.b));
                }
                value = replied;
            } else if (paths != null) {
                e db = e.a(app);
                for (Object documentPath : paths) {
                    db.documents.computeIfAbsent((String) documentPath, key -> new HashMap<>()).putAll(fields);
                }
            } else {
                value = C3.G_2.J(e.a(app), path, false, null).get();
            }
            result.success(value);
        } catch (Exception error) {
            result.error(error);
        }
    }
}
