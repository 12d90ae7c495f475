package p4;

import java.util.Map;

/** A request about one document: its path ("col/doc[/col/doc...]") and the fields to write. */
public final class l_2 {
    public final String path;
    public final Map<String, Object> data;

    public l_2(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }
}
