/*
 * Holds the set of pinned paths that garbage collection spares, plus a delay constant of 300,000
 * ms.
 */
package local;

import java.util.HashSet;
import java.util.Set;

public final class LocalStore {
    public static final long GC_DELAY_MS = 300_000;
    /**
     * Paths of documents in use, which garbage collection keeps.
     */
    public final Set<String> pinned = new HashSet<>();
}
