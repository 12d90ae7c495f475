/*
 * Wraps another Runnable and forwards run to it unchanged, so the job runs on whichever thread
 * calls run.
 */
package base;

/** A job waiting for its owner to run it. */
public final class PendingJob implements Runnable {
    private final Runnable job;

    public PendingJob(Runnable job) {
        this.job = job;
    }

    @Override
    public void run() {
        job.run();
    }
}
