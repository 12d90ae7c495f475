/*
 * Groups a map from document path to patch under one batch id; keys returns the map's live key
 * set, not a copy.
 */
package model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A batch of local writes: each document path it touches, with the JSON patch it applies.
 */
public final class MutationBatch {
    public final int batchId;
    /**
     * A second put for the same path replaces the earlier patch.
     */
    public final Map<String, String> mutations = new HashMap<>();

    public MutationBatch(int batchId) {
        this.batchId = batchId;
    }

    public Set<String> keys() {
        return mutations.keySet();
    }
}
