// Stand-in for the measurement service of Play services, which is not here: it keeps the app info it
// is sent.
package measurement;

public final class MeasurementService {
    public volatile AppInfo appInfo;

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
