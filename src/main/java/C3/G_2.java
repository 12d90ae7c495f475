package C3;

import V2.d0_2;

import p4.e;
import p4.w_2;

public final class G_2 {
    private G_2() {
    }

    /**
     * A query over the documents of the collection at path, or, for a collection group, of every
     * collection with that id. Null when there is no path.
     */
    public static d0_2 J(e db, String path, Boolean collectionGroup, w_2 parameters) {
        return path == null || path.isEmpty() ? null : new d0_2(db, path, Boolean.TRUE.equals(collectionGroup), parameters);
    }
}
