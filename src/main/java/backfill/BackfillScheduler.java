/*
 * Holds the backfiller, the queue its passes run on, and the DelayedTask for the next pass; task
 * is the only field that is not final, so it can be replaced as passes are scheduled.
 */
package backfill;

import async.DelayedTask;

import async.AsyncWorkQueue;
import local.Backfiller;

/**
 * The periodic index backfill: a DispatchRunnable of kind 11 runs one pass and schedules the next;
 * task holds the pending one.
 */
public final class BackfillScheduler {
    public final Backfiller backfiller;
    public final AsyncWorkQueue queue;
    public DelayedTask task;

    public BackfillScheduler(Backfiller backfiller, AsyncWorkQueue queue) {
        this.backfiller = backfiller;
        this.queue = queue;
    }
}
