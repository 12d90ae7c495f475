/*
 * Builds a query for an app from a path, a collection-group flag and parameters, runs it, and
 * replies with the resulting map through MessageResult.
 */
package documents;

/** Runs a query and replies the matching documents, path to fields. */
public final class QueryTask implements Runnable {
    private final AppRef app;
    private final String path;
    private final Boolean collectionGroup;
    private final QueryParameters parameters;
    private final MessageResult result;

    public QueryTask(ReadOptions options, AppRef app, String path, Boolean collectionGroup, QueryParameters parameters, MessageResult result) {
        this.app = app;
        this.path = path;
        this.collectionGroup = collectionGroup;
        this.parameters = parameters;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // Any failure, including a null query from a missing path or an invalid field path in
            // the filters, is sent as an error reply instead of being thrown.
            result.success(Queries.build(DocumentDatabase.of(app), path, collectionGroup, parameters).get());
        } catch (Exception error) {
            result.error(error);
        }
    }
}
