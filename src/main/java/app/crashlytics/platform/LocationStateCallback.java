/*
 * Declares the operations a location component offers: permission results, location events,
 * settings outcomes and location requests. A static helper reports whether any location source is
 * usable.
 */
package app.crashlytics.platform;

import callbacks.SettingsListener;
import results.LocationResult;
import events.LocationEvent;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

public interface LocationStateCallback {
    boolean handlePermissionResult(int requestCode, int resultCode);

    void onLocationEvent(LocationEvent event);

    void onSettingsCallback(SettingsListener first, SettingsListener second);

    void onSettingsDenied();

    void requestLocation(Activity activity, LocationRequestCallback callback, LocationResult result);

    /**
     * Returns true when either the GPS or the network provider is enabled, and false only when
     * both are off; other providers are not consulted.
     */
    static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGpsProviderEnabled || isNetworkProviderEnabled) {
            return true;
        } else {
            return false;
        }
    }
}
