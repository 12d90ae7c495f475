/*
 * Extends the platform client so that updates come from fused when its settings check passes;
 * otherwise it sends the user to the system location settings screen. The request then waits in
 * callback and result until the activity result comes back through handlePermissionResult, which
 * either starts fused updates with the shared listener or denies the request through
 * onSettingsDenied.
 */
package app.crashlytics.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import results.LocationResult;

/**
 * Location updates from the fused location provider; when location settings are off it first asks
 * the user to turn them on through the settings screen. Delivery, settings checks and denial work
 * as in the fallback client.
 */
public final class PlayServicesLocationClient extends FallbackLocationClient {
    /** Request code of the settings screen this client starts. */
    public static final int REQUEST_CODE = 0x1F0C;
    private final FusedLocationStandIn fused;

    public PlayServicesLocationClient(Context context, LocationOptions options) {
        super(context, options);
        this.fused = new FusedLocationStandIn(context);
    }

    @Override
    public void requestLocation(Activity activity, LocationRequestCallback callback, LocationResult result) {
        // Stored before branching, so the request is still known while the settings screen is open
        // and can later be started or denied.
        this.callback = callback;
        this.result = result;
        if (fused.settingsSatisfied()) {
            fused.requestUpdates(options, listener);
        } else {
            // The outcome comes back to the hosting activity, which must forward it to
            // handlePermissionResult for the request to continue.
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE);
        }
    }

    /**
     * Handles the result of the settings screen: starts the pending request when the user accepted
     * or location is now on, and otherwise denies it.
     */
    @Override
    public boolean handlePermissionResult(int requestCode, int resultCode) {
        // Other request codes belong to other callers; returning false lets the activity route
        // them elsewhere.
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        // Either test is enough: for example, a cancelled screen after which the user turned
        // location on manually still starts updates.
        if (resultCode == Activity.RESULT_OK || fused.settingsSatisfied()) {
            fused.requestUpdates(options, listener);
        } else {
            onSettingsDenied();
        }
        return true;
    }
}
