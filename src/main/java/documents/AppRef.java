/*
 * appName is the key under which DocumentDatabase.stores keeps an app's store.
 */
package documents;

/** Names the app a request is for. */
public final class AppRef {
    public final String appName;

    public AppRef(String appName) {
        this.appName = appName;
    }
}
