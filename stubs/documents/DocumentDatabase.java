// Stand-in for the cloud document database (the server is not here): each app's documents in memory.
package documents;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/** One app's database: document path to its fields, in path order. */
public final class DocumentDatabase {
    public static final Map<String, DocumentDatabase> stores = new ConcurrentHashMap<>();
    public static volatile boolean loggingEnabled;

    public final Map<String, Map<String, Object>> documents = new ConcurrentSkipListMap<>();
    public volatile boolean networkEnabled = true;
    public volatile String settings;
    public volatile IndexRequest indexRequest;

    /** The app's database, made on first use. */
    public static DocumentDatabase of(AppRef app) {
        return stores.computeIfAbsent(app.appName, name -> new DocumentDatabase());
    }
}
