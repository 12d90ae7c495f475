/*
 * Collects writes in a private map, where a later write to a key replaces an earlier one, and
 * copies them into the shared datastore with a single putAll on commit; until then the datastore
 * is left as it was.
 */
package transaction;

import java.util.HashMap;
import java.util.Map;

/**
 * Buffers the function's writes; commit applies them all to the datastore.
 */
public final class Transaction {
    private final Map<String, Object> datastore;
    private final Map<String, Object> writes = new HashMap<>();

    public Transaction(Map<String, Object> datastore) {
        this.datastore = datastore;
    }

    public void set(String key, Object value) {
        writes.put(key, value);
    }

    public void commit() {
        datastore.putAll(writes);
    }
}
