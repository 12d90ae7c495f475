/*
 * Ties a callback to the Controller whose scheduler it defers work to.
 */
package app.rpc;

public final class ControllerCallback {
    public final Controller controller;

    public ControllerCallback(Controller controller) {
        this.controller = controller;
    }
}
