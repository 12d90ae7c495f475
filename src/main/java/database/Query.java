/*
 * Scans the documents of an app's database and keeps those directly inside the requested
 * collection that pass every equality filter, stopping once the limit is reached. The collection
 * is worked out from each document's path, so every get walks the store again from the start.
 */
package database;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import documents.DocumentDatabase;
import documents.QueryParameters;

/** A query over one app's documents that runs when get() is called. */
public final class Query {
    private final DocumentDatabase db;
    private final String path;
    private final boolean collectionGroup;
    private final QueryParameters parameters;

    public Query(DocumentDatabase db, String path, boolean collectionGroup, QueryParameters parameters) {
        this.db = db;
        this.path = path;
        this.collectionGroup = collectionGroup;
        this.parameters = parameters;
    }

    /** The matching documents, path to fields, in path order and up to the limit. */
    public Map<String, Map<String, Object>> get() {
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> document : db.documents.entrySet()) {
            // The parent is the part of the path before the last slash; e.g. users/alice/posts/p1
            // gives users/alice/posts, and a path with no slash gives an empty parent.
            String parent = document.getKey().substring(0, Math.max(document.getKey().lastIndexOf('/'), 0));
            // For a collection group only the parent's last segment must match, so posts matches
            // both users/alice/posts/p1 and posts/p2; otherwise the whole parent must equal path.
            String collection = collectionGroup ? parent.substring(parent.lastIndexOf('/') + 1) : parent;
            if (collection.equals(path) && matches(document.getValue())) {
                // The limit is checked before each further match is added, so a limit of 0 returns
                // nothing and a limit of 2 stops at the third match.
                if (parameters != null && parameters.limit != null && found.size() >= parameters.limit) {
                    break;
                }
                found.put(document.getKey(), document.getValue());
            }
        }
        return found;
    }

    private boolean matches(Map<String, Object> fields) {
        if (parameters != null && parameters.where != null) {
            for (Map.Entry<String, Object> condition : parameters.where.entrySet()) {
                // Objects.equals relies on equals, so a Long 1 and an Integer 1 do not match; an
                // invalid field path throws IllegalArgumentException out of get.
                if (!Objects.equals(FieldPath.of(condition.getKey()).read(fields), condition.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }
}
