package p4;

import java.util.Map;

/** Query parameters: field path to the value it must equal, and the most documents to return. */
public final class w_2 {
    public final Map<String, Object> where;
    public final Long limit;

    public w_2(Map<String, Object> where, Long limit) {
        this.where = where;
        this.limit = limit;
    }
}
