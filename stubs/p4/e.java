// Stand-in for the cloud document database (the server is not here): each app's documents in memory.
package p4;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/** One app's database: document path to its fields, in path order. */
public final class e {
    public static final Map<String, e> stores = new ConcurrentHashMap<>();
    public static volatile boolean loggingEnabled;

    public final Map<String, Map<String, Object>> documents = new ConcurrentSkipListMap<>();
    public volatile boolean networkEnabled = true;
    public volatile String settings;
    public volatile D_2 indexRequest;

    /** The app's database, made on first use. */
    public static e a(n_2 app) {
        return stores.computeIfAbsent(app.appName, name -> new e());
    }
}
