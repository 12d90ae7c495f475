/*
 * A work queue whose initialized flag is volatile, so other threads see it once it is set;
 * verifyThread fails when called off the queue's thread.
 */
package core;

import async.AsyncWorkQueue;

/**
 * The components' worker thread; initialized is set once it has finished initialising.
 */
public final class Worker extends AsyncWorkQueue {
    public volatile boolean initialized;

    public void verifyThread() {
        verifyOnQueue();
    }
}
