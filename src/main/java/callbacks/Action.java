/*
 * Any handle that exposes a single run operation with no argument and no result.
 */
package callbacks;

/** A handle with one action. */
public interface Action {
    void run();
}
