/*
 * Tasks given to execute either run at once on the caller's thread or wait in pending until
 * connect, which sets service and drains them in arrival order. onDisconnected clears service, so
 * the next execute or ConnectorCheck connects again. ArrayDeque is not thread-safe, so execute and
 * connect must stay on one thread, the worker that ConnectorCheck checks for.
 */
package measurement;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The link to the measurement service. Tasks run at once while connected; otherwise they wait
 * and the service is connected.
 */
public final class ServiceConnector extends Component {
    private final boolean remote;
    public volatile MeasurementService service;
    private final Queue<Runnable> pending = new ArrayDeque<>();

    public ServiceConnector(MeasurementHost host, boolean remote) {
        super(host, null);
        this.remote = remote;
    }

    public boolean isRemoteService() {
        return remote;
    }

    /** The version name is left out unless withVersion. */
    public AppInfo getAppInfo(boolean withVersion) {
        String packageName = ((MeasurementHost) host).context.getPackageName();
        String versionName = null;
        if (withVersion) {
            try {
                // Looks up the app's own package; NameNotFoundException leaves versionName null.
                PackageInfo info = ((MeasurementHost) host).context.getPackageManager().getPackageInfo(packageName, 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = null;
            }
        }
        return new AppInfo(packageName, versionName);
    }

    public void execute(Runnable task) {
        if (service != null) {
            task.run();
        } else {
            pending.add(task);
            // connect drains pending right away, so the task just queued runs within this same
            // call.
            connect();
        }
    }

    /** Binds the service and runs the waiting tasks. */
    public void connect() {
        // service is set before draining, so a drained task that calls execute again runs at once
        // instead of queuing.
        service = new MeasurementService();
        Runnable task;
        while ((task = pending.poll()) != null) {
            task.run();
        }
    }

    public void onDisconnected(ComponentName name) {
        service = null;
    }
}
