/*
 * Holds a Worker and offers a static check to run before using it: the check fails first when the
 * worker is missing and then when it has not finished initialising.
 */
package core;

public final class ComponentHost {
    public final Worker worker;

    public ComponentHost(Worker worker) {
        this.worker = worker;
    }

    /**
     * Throws IllegalStateException unless the worker exists and has finished initialising.
     */
    public static void ensureInitialized(Worker worker) {
        if (worker == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!worker.initialized) {
            throw new IllegalStateException("Component not initialized");
        }
    }
}
