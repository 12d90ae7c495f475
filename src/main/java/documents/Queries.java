/*
 * Builds Query objects for the document tasks. A null collectionGroup counts as false, and a null
 * or empty path returns null, which callers must not run.
 */
package documents;

import database.Query;

public final class Queries {
    private Queries() {
    }

    /**
     * A query over the documents of the collection at path, or, for a collection group, of every
     * collection with that id. Null when there is no path.
     */
    public static Query build(DocumentDatabase db, String path, Boolean collectionGroup, QueryParameters parameters) {
        return path == null || path.isEmpty() ? null : new Query(db, path, Boolean.TRUE.equals(collectionGroup), parameters);
    }
}
