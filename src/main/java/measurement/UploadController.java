/*
 * Gives its parts the host's worker, settings, log and clock through getters that cast host to
 * MeasurementHost. Work runs by adding Runnables to queue and calling processQueue, which
 * UploadScheduler arranges on the worker through a DispatchTask.
 */
package measurement;

import java.time.Clock;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the queued upload work. DispatchTask kind 21 builds and initializes its components, the
 * expectedComponents that count themselves.
 */
public final class UploadController {
    public final Object host;
    public final ConfigStore configStore = new ConfigStore();
    public final AtomicBoolean initialized = new AtomicBoolean();
    /**
     * ConcurrentLinkedQueue lets any thread add work while processQueue drains it.
     */
    public final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public final int expectedComponents = 5;
    /**
     * Raised by one each time a controller-bound Component's initialize runs.
     */
    public int componentCount;
    public NetworkMonitor networkMonitor;
    public EventDatabase database;
    public UploadPrefs uploadPrefs;
    public ContentStore contentStore;
    public PackageStore packageStore;
    public UploadScheduler uploadScheduler;
    public BatchSender batchSender;

    public UploadController(MeasurementHost host) {
        this.host = host;
    }

    public WorkerQueue getWorker() {
        return ((MeasurementHost) host).worker;
    }

    public Settings getSettings() {
        return ((MeasurementHost) host).settings;
    }

    public EventLog getLog() {
        return ((MeasurementHost) host).log;
    }

    public Clock getClock() {
        return ((MeasurementHost) host).clock;
    }

    /** Runs the queued work in order. */
    public void processQueue() {
        Runnable task;
        // Tasks added during draining run in this same call, since poll sees them before the queue
        // empties.
        while ((task = queue.poll()) != null) {
            task.run();
        }
    }

    /**
     * Rejects a missing part first, then one that exists but was never initialized; a
     * non-Component argument throws ClassCastException.
     */
    public static void checkComponent(Object component) {
        if (component == null) {
            throw new IllegalStateException("Upload component not created");
        }
        ((Component) component).checkInitialized();
    }
}
