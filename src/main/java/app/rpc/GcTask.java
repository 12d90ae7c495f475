/*
 * Shared state of the repeating garbage-collection passes: collector and store do the work, queue
 * schedules it, and started and task track whether a pass is pending.
 */
package app.rpc;

import async.DelayedTask;

import async.AsyncWorkQueue;
import local.GarbageCollector;
import local.LocalStore;

/**
 * The periodic garbage collection: a DispatchRunnable of kind 12 runs one pass and schedules the
 * next; task holds the pending one.
 */
public final class GcTask {
    public final GarbageCollector collector;
    public final LocalStore store;
    public final AsyncWorkQueue queue;
    public boolean started;
    public DelayedTask task;

    public GcTask(GarbageCollector collector, LocalStore store, AsyncWorkQueue queue) {
        this.collector = collector;
        this.store = store;
        this.queue = queue;
    }
}
