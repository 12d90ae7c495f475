/*
 * Holds package and version names; versionName is null when ServiceConnector.getAppInfo omits it
 * or the lookup fails.
 */
package measurement;

/** What the measurement service is told about the app. */
public final class AppInfo {
    public final String packageName;
    public final String versionName;

    public AppInfo(String packageName, String versionName) {
        this.packageName = packageName;
        this.versionName = versionName;
    }
}
