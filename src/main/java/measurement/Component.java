/*
 * Subclasses call initialize after construction; checkInitialized then guards use, and
 * checkOnWorkerThread needs host to be a MeasurementHost.
 */
package measurement;

/**
 * A part of the measurement runtime that works on its host's worker once initialized. A part of
 * an UploadController is counted in its componentCount when initialized.
 */
public abstract class Component {
    public final Object host;
    public final UploadController controller;
    /**
     * volatile so the flag set by initialize on one thread is seen by checkInitialized on another.
     */
    private volatile boolean initialized;

    protected Component(Object host, UploadController controller) {
        this.host = host;
        this.controller = controller;
    }

    public void initialize() {
        initialized = true;
        if (controller != null) {
            // Each call adds one, so initializing the same part twice counts it twice.
            controller.componentCount++;
        }
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * Casts host, so a host that is not a MeasurementHost throws ClassCastException.
     */
    public void checkOnWorkerThread() {
        ((MeasurementHost) host).worker.checkOnWorkerThread();
    }
}
