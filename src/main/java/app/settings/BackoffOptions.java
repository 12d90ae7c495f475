/*
 * An immutable set of three collection flags, collectReports, collectAnrs and collectBuildIds,
 * fixed in the constructor and read directly through public final fields.
 */
package app.settings;

public final class BackoffOptions {
    public final boolean collectReports;
    public final boolean collectAnrs;
    public final boolean collectBuildIds;

    public BackoffOptions(boolean collectReports, boolean collectAnrs, boolean collectBuildIds) {
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
        this.collectBuildIds = collectBuildIds;
    }
}
