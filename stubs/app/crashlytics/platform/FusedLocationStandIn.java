// Stand-in for the fused location provider service, which is not here: it serves the
// device's own providers through LocationManager, the fused one where the device has it.
package app.crashlytics.platform;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public final class FusedLocationStandIn {
    private final Context context;
    private final LocationManager locationManager;

    public FusedLocationStandIn(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Location settings count as satisfied when the GPS or network provider is on. */
    public boolean settingsSatisfied() {
        return LocationStateCallback.isLocationEnabled(context);
    }

    public void requestUpdates(LocationOptions options, LocationListener listener) {
        String provider = locationManager.isProviderEnabled(LocationManager.FUSED_PROVIDER) ? LocationManager.FUSED_PROVIDER
                : locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : LocationManager.NETWORK_PROVIDER;
        locationManager.requestLocationUpdates(provider, options.intervalMillis, options.minDistanceMeters, listener,
                Looper.getMainLooper());
    }
}
