/*
 * A null where skips filtering and a null limit returns every match; Query compares each where
 * value with Objects.equals.
 */
package documents;

import java.util.Map;

/** Query parameters: field path to the value it must equal, and the most documents to return. */
public final class QueryParameters {
    public final Map<String, Object> where;
    public final Long limit;

    public QueryParameters(Map<String, Object> where, Long limit) {
        this.where = where;
        this.limit = limit;
    }
}
