/*
 * Holds the backend's document map as given, so writes through it reach every holder of that map.
 */
package remote;

import java.util.Map;

public final class RemoteStore {
    /**
     * The documents of the backend, by key, that transactions read and write.
     */
    public final Map<String, Object> datastore;

    public RemoteStore(Map<String, Object> datastore) {
        this.datastore = datastore;
    }
}
