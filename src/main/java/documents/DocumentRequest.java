package documents;

import java.util.Map;

/** A request about one document: its path ("col/doc[/col/doc...]") and the fields to write. */
public final class DocumentRequest {
    public final String path;
    public final Map<String, Object> data;

    public DocumentRequest(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }
}
