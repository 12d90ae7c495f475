/*
 * A unit of work whose perform is called later, not when it is created.
 */
package app.rpc;

public interface DeferredWork {
    void perform();
}
