package app.crashlytics.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.provider.Settings;

import callbacks.SettingsListener;
import events.LocationEvent;
import results.LocationResult;

/**
 * Location updates from the fused location provider; when location settings are off it first asks
 * the user to turn them on through the settings screen.
 */
public final class PlayServicesLocationClient implements LocationStateCallback {
    /** Request code of the settings screen this client starts. */
    public static final int REQUEST_CODE = 0x1F0C;
    private final LocationOptions options;
    private final FusedLocationStandIn fused;
    private final LocationListener listener = location -> onLocationEvent(new LocationEvent(location));
    private LocationRequestCallback callback;
    private LocationResult result;

    public PlayServicesLocationClient(Context context, LocationOptions options) {
        this.options = options;
        this.fused = new FusedLocationStandIn(context);
    }

    @Override
    public void requestLocation(Activity activity, LocationRequestCallback callback, LocationResult result) {
        this.callback = callback;
        this.result = result;
        if (fused.settingsSatisfied()) {
            fused.requestUpdates(options, listener);
        } else {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE);
        }
    }

    /**
     * Handles the result of the settings screen: starts the pending request when the user accepted
     * or location is now on, and otherwise denies it.
     */
    @Override
    public boolean handlePermissionResult(int requestCode, int resultCode) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK || fused.settingsSatisfied()) {
            fused.requestUpdates(options, listener);
        } else {
            onSettingsDenied();
        }
        return true;
    }

    /** Passes the location to the active request's callback, if a request is active. */
    @Override
    public void onLocationEvent(LocationEvent event) {
        if (callback != null) {
            callback.onLocation(event.location);
        }
    }

    /** Tells first when location settings are satisfied, else second. */
    @Override
    public void onSettingsCallback(SettingsListener first, SettingsListener second) {
        if (fused.settingsSatisfied()) {
            first.onSettingsResult(true);
        } else {
            second.onSettingsResult(false);
        }
    }

    /** Stops the updates and reports the active request as failed. */
    @Override
    public void onSettingsDenied() {
        fused.removeUpdates(listener);
        LocationResult denied = result;
        callback = null;
        result = null;
        if (denied != null) {
            denied.onError("location settings denied");
        }
    }
}
