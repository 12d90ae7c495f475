/*
 * Builds overlays from each document's remote JSON, or from an empty object, by copying in the
 * top-level fields of every queued batch's patch for that path. Runner supplies the batches sorted
 * by batch id, and OverlayCache stores one overlay string per document key.
 */
package support;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import local.DocumentCache;
import local.OverlayCache;
import model.MutationBatch;
import transaction.Runner;

/**
 * Kind 13: the local view of documents, as the user's queued mutations change the remote ones.
 */
public final class Composite {
    public final Runner mutationQueue;
    public final OverlayCache overlayCache;
    public final int kind;

    public Composite(DocumentCache view, Runner mutationQueue, OverlayCache overlayCache, Object indexManager, int kind) {
        this.mutationQueue = mutationQueue;
        this.overlayCache = overlayCache;
        this.kind = kind;
    }

    /**
     * Saves each document's overlay: the remote document (or an empty one) with the patches of the
     * queued batches applied in batch order.
     */
    public void process(Map<Object, Object> documents) throws JSONException {
        // The batches are read once, before the loop, so every document is patched against the
        // same list.
        List<MutationBatch> batches = mutationQueue.allEntries();
        for (Map.Entry<Object, Object> document : documents.entrySet()) {
            // A null value means there is no remote document, so patching starts from {}; any
            // other value must be JSON text, or the cast or the parse throws.
            JSONObject overlay = new JSONObject(document.getValue() == null ? "{}" : (String) document.getValue());
            for (MutationBatch batch : batches) {
                String patch = batch.mutations.get(document.getKey());
                if (patch != null) {
                    JSONObject fields = new JSONObject(patch);
                    for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
                        String name = names.next();
                        // Fields are replaced one at a time at the top level, so a later batch
                        // wins on a shared field: {"a":1} followed by {"a":2,"b":3} gives
                        // {"a":2,"b":3}. Nested objects are replaced whole, not merged.
                        overlay.put(name, fields.get(name));
                    }
                }
            }
            // Document keys must be strings for this cast to succeed.
            overlayCache.save((String) document.getKey(), overlay.toString());
        }
    }
}
