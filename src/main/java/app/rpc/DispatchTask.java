/*
 * Runs one of thirty numbered actions, picked by kind, against a single target object, so one
 * Runnable type can be posted to executors, worker queues and animation callbacks. Each case casts
 * target to the type its kind expects; a mismatched pair fails with ClassCastException only when
 * run. The cases cover listener readiness, channel idle and subchannel shutdown, retrying streams,
 * socket teardown, list auto-scroll, event-database and upload bookkeeping, backgrounding,
 * wake-lock timeouts and sign-out disconnects. The other constructors fix kind for their target
 * type and do not store their extra parameters.
 */
package app.rpc;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import androidx.lifecycle.A_2;

import com.google.android.gms.common.api.c_2;
import com.google.android.gms.common.api.internal.D_2;
import com.google.android.gms.common.api.internal.q_2;
import com.google.android.gms.common.api.internal.s_2;

import java.io.IOException;
import java.net.Socket;
import java.util.Objects;
import java.util.logging.Level;

import base.CallbackTask;
import base.PendingJob;
import buffers.BufferSink;
import buffers.DataBuffer;
import common.BaseClient;
import checks.Preconditions;
import deferred.DeferredResult;
import measurement.AppInfo;
import measurement.AppUtils;
import measurement.BackgroundTask;
import measurement.BatchSender;
import measurement.ConfigStore;
import measurement.ConnectorCallbacks;
import measurement.ConnectorCheck;
import measurement.ConnectorTask;
import measurement.ContentStore;
import measurement.ControllerArgs;
import measurement.EngagementTracker;
import measurement.EventDatabase;
import measurement.EventLog;
import measurement.Flags;
import measurement.LongPref;
import measurement.MeasurementHost;
import measurement.NetworkMonitor;
import measurement.PackageStore;
import measurement.Preferences;
import measurement.ScheduleTask;
import measurement.ServiceConnector;
import measurement.SessionTracker;
import measurement.Settings;
import measurement.TriggerManager;
import measurement.TriggerObserver;
import measurement.TriggerTask;
import measurement.UploadController;
import measurement.UploadPrefs;
import measurement.UploadScheduler;
import measurement.WorkerQueue;
import power.TimedWakeLock;
import rpcapi.CallListener;
import rpcapi.CallStatus;
import scroll.ListAutoScroller;
import scroll.ScrollAnimation;
import signin.SignOutTask;
import support.ChannelRef;
import support.ResultStatus;
import widget.PopupListView;
import wire.Connection;
import wire.SocketSink;

public final class DispatchTask implements Runnable {
    /**
     * Selects the case in run; only 0 to 29 are handled.
     */
    public final int kind;
    public final Object target;

    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Case 0 is the task BufferedListener queues for onReady before it is ready; it
                // forwards straight to the delegate.
                BufferedListener bufferedListener = (BufferedListener) target;
                bufferedListener.delegate.onReady();
                break;
            }
            case 1: {
                ((CallbackHolder) target).callback.invoke();
                break;
            }
            case 2: {
                ArgTask argTask = (ArgTask) target;
                Subchannel subchannel = (Subchannel) argTask.owner;
                // The transport is read before both fields are cleared, so it still gets shut down
                // after the subchannel stops referring to it.
                ClientTransport transport = subchannel.pendingShutdownTransport;
                subchannel.pendingShutdownTask = null;
                subchannel.pendingShutdownTransport = null;
                // Shut down the transport that was replaced
                transport.shutdown(CallStatus.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"));
                break;
            }
            case 3: {
                ChannelRef channelRef = (ChannelRef) target;
                ChannelImpl channel = (ChannelImpl) channelRef.channel;
                channel.exitIdleMode();
                break;
            }
            case 4: {
                ChannelImpl channel = ((IdleModeTask) target).channel;
                // Runs whatever is already queued on the synchronization context first, then asks
                // for a connection only while a balancer is active.
                channel.syncContext.drain();
                if (channel.balancerActive) {
                    channel.balancer.requestConnection();
                }
                break;
            }
            case 5: {
                Subchannel subchannel = ((SubchannelHandle) target).subchannel;
                // Shutdown is handed to the subchannel's own executor rather than run on the
                // calling thread.
                subchannel.executor.execute(new SubchannelShutdownTask(subchannel, ChannelImpl.SHUTDOWN_STATUS, 0));
                break;
            }
            case 6: {
                Rescheduler rescheduler = (Rescheduler) target;
                // Cleared first so the wake-up counts as consumed; fire runs only while the
                // stopwatch is still running, so a stopped rescheduler ignores a late wake-up.
                rescheduler.pendingWakeUp = null;
                if (rescheduler.stopwatch.isRunning()) {
                    rescheduler.fire();
                }
                break;
            }
            case 7: {
                ListenerTask listenerTask = (ListenerTask) target;
                ((CallListener) listenerTask.listener).onComplete();
                break;
            }
            case 8: {
                RetryingStream stream = (RetryingStream) target;
                // A stream cancelled before this task runs never starts its callbacks.
                if (stream.cancelled) {
                    return;
                }
                stream.callbacks.start();
                break;
            }
            case 9: {
                SubstreamTask substreamTask = (SubstreamTask) target;
                RetryingStream stream = (RetryingStream) substreamTask.parent.stream;
                stream.drainSubstream(substreamTask.substream);
                break;
            }
            case 10: {
                ((PendingFlush) target).flush();
                break;
            }
            case 11: {
                ((DeferredResult) target).getClass();
                break;
            }
            case 12: {
                SocketSink socketSink = (SocketSink) target;
                Connection connection = socketSink.connection;
                // Three separate try blocks: a failed write or sink close is reported to the
                // connection and the later steps still run, so the socket is closed even when
                // flushing fails. Buffered bytes are written only when a sink exists and the size
                // is above zero.
                try {
                    BufferSink sink = socketSink.sink;
                    if (sink != null) {
                        DataBuffer buffer = socketSink.buffer;
                        long size = buffer.size;
                        if (size > 0) {
                            sink.write(buffer, size);
                        }
                    }
                } catch (IOException e) {
                    connection.onException(e);
                }
                try {
                    BufferSink sink = socketSink.sink;
                    if (sink != null) {
                        sink.close();
                    }
                } catch (IOException e) {
                    connection.onException(e);
                }
                try {
                    Socket socket = socketSink.socket;
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    connection.onException(e);
                }
                break;
            }
            case 13: {
                IncreaseTask increaseTask = (IncreaseTask) target;
                long current = increaseTask.current;
                // Doubles the limit; if 2 * current overflows to a negative value, max keeps
                // current. For current 8 the new value is 16.
                long max = Math.max(2L * current, current);
                AdaptiveLimit limit = (AdaptiveLimit) increaseTask.limit;
                // compareAndSet succeeds only if no other thread changed the value since current
                // was read, so of two increases from the same current value only one applies and
                // logs.
                if (limit.value.compareAndSet(current, max)) {
                    AdaptiveLimit.logger.log(Level.WARNING, "Increased {0} to {1}", new Object[]{limit.name, Long.valueOf(max)});
                }
                break;
            }
            case 14: {
                Connection connection = (Connection) target;
                // Starts the reader first, then under the lock lifts the stream limit to
                // Integer.MAX_VALUE and starts the streams that were waiting on it.
                connection.executor.execute(connection.readerTask);
                synchronized (connection.lock) {
                    connection.maxConcurrentStreams = Integer.MAX_VALUE;
                    connection.startPendingStreams();
                }
                break;
            }
            case 15: {
                ListAutoScroller scroller = (ListAutoScroller) target;
                PopupListView view = scroller.targetView;
                ScrollAnimation animation = scroller.animation;
                // Leaving without reposting once animating is false is what ends the per-frame
                // loop.
                if (!scroller.animating) {
                    break;
                }
                if (scroller.needsReset) {
                    // The first run after a reset restarts the ramp: start and last-delta times
                    // become now, and stopTime -1 marks it as not stopping.
                    scroller.needsReset = false;
                    long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                    animation.startTime = currentAnimationTimeMillis;
                    animation.stopTime = -1L;
                    animation.lastDeltaTime = currentAnimationTimeMillis;
                    animation.stopValue = 0.5f;
                }
                // Keeps scrolling while no stop is set (stopTime <= 0) or the ramp-down after the
                // stop has not yet run out, and only while the list can still scroll; otherwise
                // animating is cleared and no frame is posted.
                if ((animation.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= animation.stopTime + animation.rampDownDuration) && scroller.canScroll()) {
                    if (scroller.needsCancel) {
                        scroller.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // Action 3 is MotionEvent.ACTION_CANCEL; it ends the view's ongoing touch
                        // handling once, before scrolling begins.
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        view.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    // lastDeltaTime is set by the reset above, so zero means timing was never
                    // started.
                    if (animation.lastDeltaTime == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                    float value = animation.getValueAt(currentAnimationTimeMillis2);
                    long elapsed = currentAnimationTimeMillis2 - animation.lastDeltaTime;
                    animation.lastDeltaTime = currentAnimationTimeMillis2;
                    // 4v - 4v² scales elapsed time times targetVelocity: with elapsed 16, value
                    // 0.5 (factor 1.0) and targetVelocity 0.25 the list moves 4; at value 0 or 1
                    // the factor is 0. The int cast truncates toward zero.
                    int delta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * animation.targetVelocity);
                    scroller.listView.scrollListBy(delta);
                    // Reposts this same task for the next animation frame, so the case runs once
                    // per frame until stopped.
                    view.postOnAnimation(this);
                    break;
                } else {
                    scroller.animating = false;
                    break;
                }
            }
            case 16: {
                EventDatabase eventDatabase = (EventDatabase) target;
                try {
                    SQLiteDatabase database = eventDatabase.getWritableDb();
                    ContentValues contentValues = new ContentValues();
                    // The update has no where clause, so elapsed_time becomes 0 on every row of
                    // raw_events; a SQLite failure is logged, not thrown.
                    contentValues.put("elapsed_time", Long.valueOf(0L));
                    database.update("raw_events", contentValues, null, null);
                } catch (SQLiteException e) {
                    EventLog log = ((MeasurementHost) eventDatabase.host).log;
                    MeasurementHost.checkReady(log);
                    log.error.log(e, "Failed to remove elapsed times from raw events table");
                }
                break;
            }
            case 17: {
                BatchSender batchSender = (BatchSender) target;
                batchSender.controller.processQueue();
                break;
            }
            case 18: {
                ServiceConnector connector = ((ConnectorCallbacks) target).connector;
                MeasurementHost host = (MeasurementHost) connector.host;
                // Reports a disconnect for a component built from the host's context, as if the
                // service connection had dropped.
                connector.onDisconnected(new ComponentName(host.context, "com.google.android.gms.measurement.AppMeasurementService"));
                break;
            }
            case 19: {
                ServiceConnector connector = ((ConnectorCallbacks) ((CallbackTask) target).callbacks).connector;
                WorkerQueue worker = ((MeasurementHost) connector.host).worker;
                MeasurementHost.checkReady(worker);
                // Does not check the connection here; it posts a ConnectorCheck so the work runs
                // on the worker queue.
                worker.post(new ConnectorCheck(connector, 0));
                break;
            }
            case 20: {
                BackgroundTask backgroundTask = (BackgroundTask) target;
                SessionTracker tracker = (SessionTracker) backgroundTask.callback.tracker;
                // Marks the app as backgrounded: sets the stored background flag and
                // tracker.inBackground, records engagement and cancels its timer unless engagement
                // is disabled, sends app info over the connector when the version allows, and
                // schedules a batch upload when that flag is on.
                tracker.checkOnWorkerThread();
                MeasurementHost host = (MeasurementHost) tracker.host;
                EventLog log = host.log;
                Context context = host.context;
                MeasurementHost.checkReady(log);
                log.debug.log("Application going to the background");
                Preferences preferences = host.preferences;
                MeasurementHost.checkStarted(preferences);
                preferences.backgroundFlag.set(true);
                tracker.checkOnWorkerThread();
                tracker.inBackground = true;
                Settings settings = host.settings;
                if (!settings.isEngagementDisabled()) {
                    long elapsedTime = backgroundTask.elapsedTime;
                    EngagementTracker engagement = tracker.engagement;
                    engagement.record(false, false, elapsedTime);
                    engagement.timer.cancel();
                }
                long timestampMillis = backgroundTask.timestampMillis;
                MeasurementHost.checkReady(log);
                log.verbose.log(timestampMillis, "Application backgrounded at: timestamp_millis");
                TriggerManager triggerManager = host.triggerManager;
                MeasurementHost.checkEnabled(triggerManager);
                triggerManager.checkOnWorkerThread();
                MeasurementHost triggerHost = (MeasurementHost) triggerManager.host;
                triggerManager.checkInitialized();
                ServiceConnector connector = triggerHost.getConnector();
                connector.checkOnWorkerThread();
                connector.checkInitialized();
                // A remote service needs a recent enough version to take the app info
                boolean versionSupported = true;
                // A non-remote connector keeps versionSupported true; a remote one below the
                // version threshold skips sending app info.
                if (connector.isRemoteService()) {
                    AppUtils utils = ((MeasurementHost) connector.host).utils;
                    MeasurementHost.checkStarted(utils);
                    if (utils.getServiceVersion() < 242600) {
                        versionSupported = false;
                    }
                }
                if (versionSupported) {
                    ServiceConnector appInfoConnector = triggerHost.getConnector();
                    appInfoConnector.checkOnWorkerThread();
                    appInfoConnector.checkInitialized();
                    AppInfo appInfo = appInfoConnector.getAppInfo(true);
                    appInfoConnector.execute(new ConnectorTask(appInfoConnector, appInfo, 2));
                }

                if (settings.isEnabled(null, Flags.SGTM_UPLOAD)) {
                    AppUtils utils = host.utils;
                    MeasurementHost.checkStarted(utils);
                    String config = settings.sgtmConfig;
                    // Preview apps use a fixed minimum latency of 1000 ms; others read it per
                    // package from settings.
                    long latency = 1000;
                    boolean preview = utils.isPreviewApp(context.getPackageName(), config);
                    if (!preview) {
                        latency = settings.getLong(context.getPackageName(), Flags.SGTM_LATENCY);
                    }
                    MeasurementHost.checkReady(log);
                    log.info.log(latency, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    MeasurementHost.checkScheduled(host.uploadScheduler);
                    host.uploadScheduler.schedule(latency);
                }
                break;
            }
            case 21: {
                UploadController controller = (UploadController) target;
                // Builds each upload component, initializes it and stores it on the controller
                // before the next one, marks the controller initialized, then prunes stale data,
                // deletes expired trigger URIs, records the first-open time and processes the
                // queue, all on the worker thread.
                controller.getWorker().checkOnWorkerThread();
                controller.networkMonitor = new NetworkMonitor(controller);
                EventDatabase eventDatabase = new EventDatabase(controller);
                eventDatabase.initialize();
                controller.database = eventDatabase;
                ConfigStore configStore = controller.configStore;
                Settings settings = controller.getSettings();
                Preconditions.checkNotNull(configStore);
                // Settings gets the config store before any other component is built.
                settings.configStore = configStore;
                UploadPrefs uploadPrefs = new UploadPrefs(controller);
                uploadPrefs.initialize();
                controller.uploadPrefs = uploadPrefs;
                ContentStore contentStore = new ContentStore(controller);
                contentStore.initialize();
                controller.contentStore = contentStore;
                PackageStore packageStore = new PackageStore(controller, 1);
                packageStore.initialize();
                controller.packageStore = packageStore;
                UploadScheduler uploadScheduler = new UploadScheduler(controller);
                uploadScheduler.initialize();
                controller.uploadScheduler = uploadScheduler;
                controller.batchSender = new BatchSender(controller);
                // A count mismatch is only logged; initialization still completes.
                if (controller.componentCount != controller.expectedComponents) {
                    controller.getLog().error.log(controller.componentCount, controller.expectedComponents, "Not all upload components initialized");
                }
                controller.initialized.set(true);
                controller.getLog().info.log("UploadController is now fully initialized");
                controller.getWorker().checkOnWorkerThread();
                EventDatabase pruneDatabase = controller.database;
                UploadController.checkComponent(pruneDatabase);
                pruneDatabase.pruneStaleData();
                EventDatabase triggerDatabase = controller.database;
                UploadController.checkComponent(triggerDatabase);
                triggerDatabase.checkOnWorkerThread();
                triggerDatabase.checkInitialized();
                // Skipped when triggers cannot be stored or the TTL flag is 0.
                if (triggerDatabase.canStoreTriggers() && ((Long) Flags.TRIGGER_URI_TTL.get(null)).longValue() != 0) {
                    SQLiteDatabase database = triggerDatabase.getWritableDb();
                    MeasurementHost host = (MeasurementHost) triggerDatabase.host;
                    host.clock.getClass();
                    String[] selectionArgs = {String.valueOf(System.currentTimeMillis()), String.valueOf(Flags.TRIGGER_URI_TTL.get(null))};
                    // Deletes rows whose timestamp differs from now by more than the TTL in either
                    // direction: with now 10,000 and TTL 3,000, a row at 6,000 (gap 4,000) is
                    // deleted and one at 8,000 stays.
                    int delete = database.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", selectionArgs);
                    if (delete > 0) {
                        EventLog log = host.log;
                        MeasurementHost.checkReady(log);
                        log.info.log(delete, "Deleted stale trigger uris. rowsDeleted");
                    }
                }
                // Written only while still 0, so later runs keep the first value.
                if (controller.uploadPrefs.firstOpenTime.get() == 0) {
                    LongPref firstOpenTime = controller.uploadPrefs.firstOpenTime;
                    controller.getClock().getClass();
                    firstOpenTime.set(System.currentTimeMillis());
                }
                controller.processQueue();
                break;
            }
            case 22: {
                ScheduleTask scheduleTask = (ScheduleTask) target;
                MeasurementHost host = (MeasurementHost) scheduleTask.host;
                MeasurementHost.checkScheduled(host.uploadScheduler);
                // The delay comes from the upload latency flag rather than a per-package setting.
                long latency = ((Long) Flags.UPLOAD_LATENCY.get(null)).longValue();
                host.uploadScheduler.schedule(latency);
                break;
            }
            case 23: {
                MeasurementHost host = (MeasurementHost) target;
                AppUtils utils = host.utils;
                TriggerManager triggerManager = host.triggerManager;
                MeasurementHost.checkStarted(utils);
                utils.checkOnWorkerThread();
                // Only eligibility 1 goes ahead; any other value just logs a warning. An existing
                // observer is unregistered before a new thread runs the trigger task.
                if (utils.getTriggerEligibility() == 1) {
                    MeasurementHost.checkEnabled(triggerManager);
                    triggerManager.checkOnWorkerThread();
                    TriggerObserver observer = triggerManager.observer;
                    if (observer != null) {
                        observer.unregister();
                    }
                    MeasurementHost.checkEnabled(triggerManager);
                    TriggerTask triggerTask = new TriggerTask(triggerManager, 3);
                    new Thread(triggerTask).start();
                    break;
                } else {
                    EventLog log = host.log;
                    MeasurementHost.checkReady(log);
                    log.warn.log("registerTrigger called but app not eligible");
                    break;
                }
            }
            case 24: {
                TimedWakeLock wakeLock = (TimedWakeLock) target;
                Object lock = wakeLock.lock;
                synchronized (lock) {
                    // Runs on timeout under the wake lock's own lock. If the lock still reports
                    // held after releaseAll, holdCount is forced to 1 and release is called once
                    // more.
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.releaseAll();
                        boolean held = wakeLock.isHeld();
                        if (held) {
                            wakeLock.holdCount = 1;
                            wakeLock.release();
                        }
                    }
                }
                break;
            }
            case 25: {
                Object pendingValue;
                // The pending value is taken and replaced under the lock, and the call that uses
                // it runs after the lock is released.
                synchronized (((A_2) target).a) {
                    pendingValue = ((A_2) target).f;
                    ((A_2) target).f = A_2.k;
                }
                ((A_2) target).j(pendingValue);
                break;
            }
            case 26: {
                ((s_2) target).d();
                break;
            }
            case 27: {
                s_2 call = (s_2) ((SignOutTask) target).callback;
                c_2 client = call.b;
                // The disconnect message starts with the client's class name.
                String name = client.getClass().getName();
                ((BaseClient) client).disconnect(name.concat(" disconnecting because it was signed out."));
                break;
            }
            case 28: {
                ResultStatus result = new ResultStatus(4, null, null);
                ((D_2) target).j.f(result);
                break;
            }
            case 29: {
                ((PendingJob) target).run();
                break;
            }
            default:
                // Any kind outside 0 to 29 ends in a NullPointerException.
                throw null;
        }
    }

    /**
     * flag is not stored; kind is always 17.
     */
    public DispatchTask(BatchSender sender, boolean flag) {
        kind = 17;
        target = sender;
    }

    /**
     * args is not stored; case 21 needs only the controller.
     */
    public DispatchTask(UploadController controller, ControllerArgs args) {
        kind = 21;
        target = controller;
    }

    /**
     * owner is only checked for null; the job becomes the target that case 29 runs.
     */
    public DispatchTask(q_2 owner, PendingJob job) {
        kind = 29;
        Objects.requireNonNull(owner);
        target = job;
    }

    public DispatchTask(D_2 registration) {
        kind = 28;
        Objects.requireNonNull(registration);
        target = registration;
    }

    /**
     * flag is not stored; case 11 only dereferences the result, so a null target throws.
     */
    public DispatchTask(DeferredResult result, int flag) {
        kind = 11;
        target = result;
    }
}
