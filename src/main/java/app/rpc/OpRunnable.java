/*
 * Runnable form of a Controller operation; only kind 10 does anything, running onCallback, so any
 * other kind runs and returns at once.
 */
package app.rpc;

/**
 * Runs the controller's operation kind; kind 10 handles a callback that ControllerCallback
 * deferred to the controller's scheduler.
 */
public final class OpRunnable implements Runnable {
    public final Controller controller;
    public final int kind;

    public OpRunnable(Controller controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 10) {
            controller.onCallback.run();
        }
    }
}
