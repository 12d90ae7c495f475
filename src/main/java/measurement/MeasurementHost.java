/*
 * Construction order matters: preferences must exist before any UploadPrefs reads
 * preferences.shared, and controller before uploadScheduler, whose Component constructor reads
 * controller.host. Only utils, triggerManager and connector are initialized here, leaving the
 * controller's parts uninitialized. The four static checks share one null test.
 */
package measurement;

import android.content.Context;

import java.time.Clock;

/** The measurement runtime: it builds and owns every component. */
public final class MeasurementHost {
    public final Context context;
    public final Clock clock = Clock.systemUTC();
    public final EventLog log = new EventLog();
    public final WorkerQueue worker = new WorkerQueue();
    public final Settings settings = new Settings();
    public final Preferences preferences;
    public final AppUtils utils;
    public final TriggerManager triggerManager;
    public final UploadController controller;
    public final UploadScheduler uploadScheduler;
    private final ServiceConnector connector;

    /** remoteService: the measurement service runs in another process. */
    public MeasurementHost(Context context, boolean remoteService) {
        this.context = context;
        preferences = new Preferences(context);
        utils = new AppUtils(this);
        triggerManager = new TriggerManager(this);
        connector = new ServiceConnector(this, remoteService);
        // controller must be built before uploadScheduler, which reads controller.host in its
        // constructor.
        controller = new UploadController(this);
        uploadScheduler = new UploadScheduler(controller);
        // These three have no controller, so initializing them leaves componentCount unchanged.
        utils.initialize();
        triggerManager.initialize();
        connector.initialize();
    }

    public ServiceConnector getConnector() {
        return connector;
    }

    /**
     * The four checks differ only in name: each throws IllegalStateException for null and accepts
     * any non-null object without checking initialization.
     */
    public static void checkReady(Object component) {
        check(component);
    }

    public static void checkStarted(Object component) {
        check(component);
    }

    public static void checkEnabled(Object component) {
        check(component);
    }

    public static void checkScheduled(Object component) {
        check(component);
    }

    private static void check(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
