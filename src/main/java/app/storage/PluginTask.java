package app.storage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p4.D_2;
import p4.e;
import p4.l_2;
import p4.m_2;
import p4.n_2;

/**
 * A document task, by kind: 15 a batch of writes (null data deletes), 14 an index request,
 * 10 the configuration text, 16 set, 12 update, 11 get (document first, then app), 13 delete.
 */
public final class PluginTask implements Runnable {
    private final Object first;
    private final Object second;
    private final m_2 result;
    private final int kind;

    public PluginTask(Object first, Object second, m_2 result, int kind) {
        this.first = first;
        this.second = second;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            Object value = null;
            if (kind == 11) {
                value = e.a((n_2) second).documents.get(((l_2) first).path);
            } else {
                Map<String, Map<String, Object>> documents = e.a((n_2) first).documents;
                switch (kind) {
                    case 15:
                        for (l_2 write : (List<l_2>) second) {
                            set(documents, write);
                        }
                        break;
                    case 10:
                        e.a((n_2) first).settings = (String) second;
                        break;
                    case 16:
                        set(documents, (l_2) second);
                        break;
                    case 12:
                        l_2 update = (l_2) second;
                        Map<String, Object> fields = documents.get(update.path);
                        if (fields == null) {
                            throw new V2.I_2("No document to update: " + update.path, V2.H_2.NOT_FOUND, null);
                        }
                        fields.putAll(update.data);
                        break;
                    case 13:
                        documents.remove(((l_2) second).path);
                        break;
                    case 14:
                        e.a((n_2) first).indexRequest = (D_2) second;
                        break;
                }
            }
            result.success(value);
        } catch (Exception error) {
            result.error(error);
        }
    }

    private static void set(Map<String, Map<String, Object>> documents, l_2 write) {
        if (write.data == null) {
            documents.remove(write.path);
        } else {
            documents.put(write.path, new HashMap<>(write.data));
        }
    }
}
