/*
 * Runs one of three jobs on an app's document store, chosen by which fields the constructor filled
 * in. A non-null aggregateQuery wins, then a non-null list of paths; otherwise the task reads a
 * collection. Every path ends by replying through MessageResult, with success and the value or
 * with error and the caught exception.
 */
package documents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import database.AggregateField;
import database.AggregateQuery;

/**
 * One of three tasks, by constructor: read the documents of a collection, merge fields into
 * listed documents, or compute an aggregate query.
 */
public final class DocumentTask implements Runnable {
    private final AppRef app;
    private final String path;
    private final List paths;
    private final Map fields;
    private final AggregateQuery aggregateQuery;
    private final List aggregates;
    private final MessageResult result;

    private DocumentTask(AppRef app, String path, List paths, Map fields, AggregateQuery aggregateQuery, List aggregates, MessageResult result) {
        this.app = app;
        this.path = path;
        this.paths = paths;
        this.fields = fields;
        this.aggregateQuery = aggregateQuery;
        this.aggregates = aggregates;
        this.result = result;
    }

    /**
     * Leaves paths and aggregateQuery null, so run takes the collection-read branch, with no
     * filters and no limit.
     */
    public DocumentTask(AppRef app, String path, MessageResult result, ReadOptions options, int kind) {
        this(app, path, null, null, null, null, result);
    }

    /**
     * Leaves aggregateQuery null and sets paths, so run merges the fields into each listed path.
     */
    public DocumentTask(AppRef app, List paths, Map fields, MessageResult result) {
        this(app, null, paths, fields, null, null, result);
    }

    /**
     * Sets aggregateQuery, which run checks first, so a non-null query selects the aggregate
     * branch.
     */
    public DocumentTask(AggregateQuery aggregateQuery, AggregateSource source, List aggregates, MessageResult result) {
        this(null, null, null, null, aggregateQuery, aggregates, result);
    }

    @Override
    public void run() {
        try {
            Object value = null;
            if (aggregateQuery != null) {
                // One value for each aggregate the caller gave, in its order, read under the
                // alias TaskHandler gave its field (see AggregateField.alias).
                Map<String, Object> values = aggregateQuery.get();
                List<Object> replied = new ArrayList<>();
                for (AggregateRequest aggregate : (List<AggregateRequest>) aggregates) {
                    String name = aggregate.type.name().toLowerCase(Locale.ROOT);
                    // A count is stored under the bare name count and any other aggregate under
                    // name_field; e.g. SUM over price is read from sum_price, and an alias that is
                    // not present leaves null in that slot.
                    replied.add(values.get(aggregate.type == AggregateType.COUNT ? name : name + "_" + aggregate.field));
                }
                value = replied;
            } else if (paths != null) {
                DocumentDatabase db = DocumentDatabase.of(app);
                for (Object documentPath : paths) {
                    // A missing path first gets an empty document; existing fields that fields
                    // does not name are kept, and the named ones are overwritten.
                    db.documents.computeIfAbsent((String) documentPath, key -> new HashMap<>()).putAll(fields);
                }
            } else {
                // When path is null or empty, build returns null and get throws, so the reply is
                // an error.
                value = Queries.build(DocumentDatabase.of(app), path, false, null).get();
            }
            result.success(value);
        } catch (Exception error) {
            result.error(error);
        }
    }
}
