/*
 * Holds a session's id, the store its metadata goes to, and the user id paired with a mark, which
 * change together so a reader sees them as one consistent pair.
 */
package metadata;

import java.util.concurrent.atomic.AtomicMarkableReference;

import store.DataStore;

/**
 * One session's user metadata. userId is marked while a change has not been written to store.
 */
public final class UserData {
    public final AtomicMarkableReference<String> userId = new AtomicMarkableReference<>(null, false);
    public final DataStore store;
    public final String sessionId;

    public UserData(DataStore store, String sessionId) {
        this.store = store;
        this.sessionId = sessionId;
    }
}
