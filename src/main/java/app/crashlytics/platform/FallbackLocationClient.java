/*
 * Gets location updates from the platform LocationManager for callers of LocationStateCallback.
 * requestLocation checks permission and whether location is on, and reports either failure through
 * the LocationResult; otherwise it stores the callback and result and registers listener. Each fix
 * then flows from listener through onLocationEvent to callback. onSettingsDenied unregisters
 * listener and clears the stored pair, which ends the request. PlayServicesLocationClient reuses
 * options, listener, callback and result, so those fields are package-visible.
 */
package app.crashlytics.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import callbacks.SettingsListener;
import events.LocationEvent;
import results.LocationResult;

/** Location updates straight from LocationManager, without the fused location provider. */
public class FallbackLocationClient implements LocationStateCallback {
    private final Context context;
    final LocationOptions options;
    private final LocationManager locationManager;
    /**
     * One listener instance serves every request, so removeUpdates(listener) can stop whatever was
     * registered; each Location is wrapped in a LocationEvent and routed through onLocationEvent.
     */
    final LocationListener listener = location -> onLocationEvent(new LocationEvent(location));
    /**
     * callback and result belong to the active request; both are null before the first request and
     * after onSettingsDenied.
     */
    LocationRequestCallback callback;
    LocationResult result;

    public FallbackLocationClient(Context context, LocationOptions options) {
        this.context = context;
        this.options = options;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void requestLocation(Activity activity, LocationRequestCallback callback, LocationResult result) {
        // Either fine or coarse permission is enough; only when both are missing does the request
        // fail, before any state is stored.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            result.onError("permission denied");
            return;
        }
        if (!LocationStateCallback.isLocationEnabled(context)) {
            result.onError("location disabled");
            return;
        }
        // Stored only once both checks pass, so a rejected request reports its error without
        // registering anything.
        this.callback = callback;
        this.result = result;
        // GPS is used when it is enabled, otherwise the network provider.
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // Updates arrive on the main looper, at the interval and minimum distance from options.
        locationManager.requestLocationUpdates(provider, options.intervalMillis, options.minDistanceMeters, listener,
                Looper.getMainLooper());
    }

    /** Passes the location to the active request's callback, if a request is active. */
    @Override
    public void onLocationEvent(LocationEvent event) {
        if (callback != null) {
            callback.onLocation(event.location);
        }
    }

    /** Tells first when location is on, else second. */
    @Override
    public void onSettingsCallback(SettingsListener first, SettingsListener second) {
        if (LocationStateCallback.isLocationEnabled(context)) {
            first.onSettingsResult(true);
        } else {
            second.onSettingsResult(false);
        }
    }

    /** Stops the updates and reports the active request as failed. */
    @Override
    public void onSettingsDenied() {
        locationManager.removeUpdates(listener);
        // The result is kept in a local before the fields are cleared, so the error is reported
        // after the request is already gone and no further location reaches its callback.
        LocationResult denied = result;
        callback = null;
        result = null;
        if (denied != null) {
            denied.onError("location settings denied");
        }
    }

    /** This client starts no activity, so no result is its own. */
    @Override
    public boolean handlePermissionResult(int requestCode, int resultCode) {
        return false;
    }
}
