/*
 * Wraps one payload so it can be passed both where a Runnable and where a Supplier is wanted;
 * run() casts the payload to WorkItem and get() casts it to Backfiller, so a caller must call the
 * method that matches the payload it gave.
 */
package actions;

import java.util.function.Supplier;

import local.Backfiller;
import work.WorkItem;

/**
 * Kind 24 runs a WorkItem's work; kind 26 is one Backfiller pass, got as the number of documents
 * it indexed.
 */
public final class ActionRunnable implements Runnable, Supplier<Object> {
    public final Object payload;
    public final int kind;

    public ActionRunnable(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((WorkItem) payload).work.run();
    }

    @Override
    public Object get() {
        return ((Backfiller) payload).backfill();
    }
}
