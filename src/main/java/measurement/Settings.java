/*
 * With configStore null, or a null package name, every lookup falls back to the Flag's source
 * value.
 */
package measurement;

/** Flag values for a package: its value from configStore if any, else the flag's own. */
public final class Settings {
    public volatile ConfigStore configStore;
    public volatile String sgtmConfig;
    public volatile boolean engagementDisabled;

    public boolean isEngagementDisabled() {
        return engagementDisabled;
    }

    public boolean isEnabled(String packageName, Flag flag) {
        // Example: Boolean FALSE stored for package p gives false even when the source is true; a
        // stored value of another type throws ClassCastException.
        return (Boolean) flag.get(forPackage(packageName, flag));
    }

    public long getLong(String packageName, Flag flag) {
        return (Long) flag.get(forPackage(packageName, flag));
    }

    private Object forPackage(String packageName, Flag flag) {
        return packageName == null || configStore == null ? null : configStore.get(packageName, flag);
    }
}
