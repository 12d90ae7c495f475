/*
 * Carries out one request against an app's in-memory document store and answers through a
 * MessageResult. The kind decides which of the two untyped arguments is the AppRef and how the
 * other one is cast. Every path, including a kind that matches no case, ends in a success reply,
 * or in an error reply for any exception thrown on the way. The set helper stores a copy of the
 * request's data, so the stored document is not the caller's map.
 */
package app.storage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import database.DatabaseException;
import database.ErrorCode;
import documents.AppRef;
import documents.DocumentDatabase;
import documents.DocumentRequest;
import documents.IndexRequest;
import documents.MessageResult;

/**
 * A document task, by kind: 15 a batch of writes (null data deletes), 14 an index request,
 * 10 the configuration text, 16 set, 12 update, 11 get (document first, then app), 13 delete.
 */
public final class PluginTask implements Runnable {
    private final Object first;
    private final Object second;
    private final MessageResult result;
    private final int kind;

    public PluginTask(Object first, Object second, MessageResult result, int kind) {
        this.first = first;
        this.second = second;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            Object value = null;
            // Kind 11 is the only kind whose AppRef is the second argument; it replies with the
            // stored field map itself, or with null when no document has that path.
            if (kind == 11) {
                value = DocumentDatabase.of((AppRef) second).documents.get(((DocumentRequest) first).path);
            } else {
                Map<String, Map<String, Object>> documents = DocumentDatabase.of((AppRef) first).documents;
                switch (kind) {
                    // Writes run in list order, so a later write to the same path wins; if one
                    // write fails, the writes before it stay applied.
                    case 15:
                        for (DocumentRequest write : (List<DocumentRequest>) second) {
                            set(documents, write);
                        }
                        break;
                    case 10:
                        DocumentDatabase.of((AppRef) first).settings = (String) second;
                        break;
                    case 16:
                        set(documents, (DocumentRequest) second);
                        break;
                    // An update merges into the existing map in place and keeps the fields it does
                    // not name; e.g. stored {a:1, b:2} plus {b:3} gives {a:1, b:3}.
                    case 12:
                        DocumentRequest update = (DocumentRequest) second;
                        Map<String, Object> fields = documents.get(update.path);
                        if (fields == null) {
                            // A missing document becomes an error reply whose code is NOT_FOUND,
                            // because MessageResult.error uses a DatabaseException's own code.
                            throw new DatabaseException("No document to update: " + update.path, ErrorCode.NOT_FOUND, null);
                        }
                        fields.putAll(update.data);
                        break;
                    case 13:
                        documents.remove(((DocumentRequest) second).path);
                        break;
                    case 14:
                        DocumentDatabase.of((AppRef) first).indexRequest = (IndexRequest) second;
                        break;
                }
            }
            // Only kind 11 sets value, so every other kind replies with null.
            result.success(value);
        } catch (Exception error) {
            result.error(error);
        }
    }

    /**
     * Null data deletes the path, which lets a batch delete documents; otherwise the data is
     * copied into a fresh HashMap, so later changes to the request's map do not reach the store.
     */
    private static void set(Map<String, Map<String, Object>> documents, DocumentRequest write) {
        if (write.data == null) {
            documents.remove(write.path);
        } else {
            documents.put(write.path, new HashMap<>(write.data));
        }
    }
}
