/*
 * Holds the SQL text for two tables: transport_contexts, where backend_name and priority are
 * required and extras may be null, and events, each naming its context through context_id.
 */
package app.storage;

/** The tables TaskHandler.apply reads: transport contexts, and the events that point at them. */
public final class TransportSchema {
    public static final String CREATE_TRANSPORT_CONTEXTS = "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT)";
    public static final String CREATE_EVENTS = "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL REFERENCES transport_contexts(_id))";

    private TransportSchema() {
    }
}
