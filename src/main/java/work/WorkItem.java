/*
 * Pairs a Runnable with the DefaultScheduler meant to run it; both are fixed at construction.
 */
package work;

import scheduler.DefaultScheduler;

public final class WorkItem {
    public final DefaultScheduler scheduler;
    public final Runnable work;

    public WorkItem(DefaultScheduler scheduler, Runnable work) {
        this.scheduler = scheduler;
        this.work = work;
    }
}
