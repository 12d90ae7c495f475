/*
 * Pairs a session's KeyTable with a change mark and a slot for at most one queued write, tied to
 * the owning UserData; internal marks the table as either the internal or the ordinary key set.
 */
package store;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import metadata.UserData;

/**
 * One session's keys waiting to be written: entries is marked while the table has changes, and
 * pendingWrite holds the one queued write (a DispatchRunnable of kind 4).
 */
public final class KeyValues {
    public final AtomicReference<Runnable> pendingWrite = new AtomicReference<>();
    /**
     * Table and mark change together atomically; the table starts empty and unmarked.
     */
    public final AtomicMarkableReference<KeyTable> entries = new AtomicMarkableReference<>(new KeyTable(), false);
    public final UserData owner;
    public final boolean internal;

    public KeyValues(UserData owner, boolean internal) {
        this.owner = owner;
        this.internal = internal;
    }
}
