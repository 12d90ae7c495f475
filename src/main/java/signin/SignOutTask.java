/*
 * Holds one callback object, fixed at construction.
 */
package signin;

public final class SignOutTask {
    public final Object callback;

    public SignOutTask(Object callback) {
        this.callback = callback;
    }
}
