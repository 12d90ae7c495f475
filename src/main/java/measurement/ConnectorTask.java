/*
 * kind is not stored; run only sends appInfo.
 */
package measurement;

/** Kind 2 sends appInfo to the connected measurement service. */
public final class ConnectorTask implements Runnable {
    public final ServiceConnector connector;
    public final AppInfo appInfo;

    public ConnectorTask(ServiceConnector connector, AppInfo appInfo, int kind) {
        this.connector = connector;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        // service is read without a null check, so this must run only while connected, as
        // ServiceConnector.execute ensures.
        connector.service.setAppInfo(appInfo);
    }
}
