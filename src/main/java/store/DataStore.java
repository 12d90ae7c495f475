/*
 * Turns the user id and key maps into JSON and writes each to a named file in the session's folder
 * under root; FileWriter truncates, so every write replaces the file's earlier content.
 */
package store;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes each session's metadata as JSON files in a folder named for the session.
 */
public final class DataStore {
    private final File root;

    public DataStore(File root) {
        this.root = root;
    }

    /**
     * Writes {"userId": userId} to user-data; a null userId writes an empty object.
     */
    public void writeUserId(String sessionId, String userId) throws IOException, JSONException {
        // JSONObject.put with a null value removes the key, which is how a null userId yields {}.
        write(sessionId, "user-data", new JSONObject().put("userId", userId));
    }

    public void writeKeys(String sessionId, Map<String, String> keys, boolean internal) throws IOException {
        // Internal and ordinary keys go to separate files, so one set never overwrites the other.
        write(sessionId, internal ? "internal-keys" : "keys", new JSONObject(keys));
    }

    private void write(String sessionId, String name, JSONObject json) throws IOException {
        File folder = new File(root, sessionId);
        // The mkdirs result is not checked; a folder that could not be created shows up as an
        // IOException from FileWriter.
        folder.mkdirs();
        try (FileWriter out = new FileWriter(new File(folder, name))) {
            out.write(json.toString());
        }
    }
}
