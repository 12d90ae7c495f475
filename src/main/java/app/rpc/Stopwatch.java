/*
 * Records only whether start has been called; nothing sets it back to false.
 */
package app.rpc;

public final class Stopwatch {
    private boolean running;

    public void start() {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }
}
