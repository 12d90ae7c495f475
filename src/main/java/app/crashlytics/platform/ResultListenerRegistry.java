/*
 * Chooses a location client for a context and fans activity results out to registered callbacks.
 * createBridge prefers the Play services client and falls back when a single request is asked for
 * or the availability check does not pass. onActivityResult asks each listener in turn and stops
 * at the first one that claims the result.
 */
package app.crashlytics.platform;

import android.content.Context;
import android.content.Intent;

import common.ServicesAvailability;
import common.ServicesVersion;
import plugin.ActivityResultListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/** {@link ActivityResultListener} that forwards activity results to the registered callbacks. */
public final class ResultListenerRegistry implements ActivityResultListener {

    public static ResultListenerRegistry instance = null;

    /**
     * Holds LocationStateCallback entries. Because the list is copy-on-write, the loop in
     * onActivityResult walks a snapshot even if callbacks are added or removed meanwhile.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public static LocationStateCallback createBridge(
            Context context, boolean singleLocationRequest, LocationOptions options) {
        if (singleLocationRequest) {
            return new FallbackLocationClient(context, options);
        }
        boolean isGmsAvailable;
        try {
            // Only status 0 counts as available here. Any other status falls through to the
            // fallback client.
            isGmsAvailable = ServicesAvailability.instance.getStatus(context, ServicesVersion.CODE) == 0;
        } catch (NoClassDefFoundError e) {
            // Play services classes are missing at runtime
            isGmsAvailable = false;
        }

        if (isGmsAvailable) {
            return new PlayServicesLocationClient(context, options);
        }
        return new FallbackLocationClient(context, options);
    }

    @Override
    public final boolean onActivityResult(int responseCode, int requestCode, Intent intent) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            // Returns true as soon as one callback handles the codes, so later listeners are not
            // asked. If none handles them, the result is false.
            if (((LocationStateCallback) it.next()).handlePermissionResult(responseCode, requestCode)) {
                return true;
            }
        }
        return false;
    }
}
