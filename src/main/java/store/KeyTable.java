/*
 * A mutable string map wrapped in one object, which KeyValues holds in an atomic reference.
 */
package store;

import java.util.HashMap;
import java.util.Map;

public final class KeyTable {
    public final Map<String, String> map = new HashMap<>();
}
