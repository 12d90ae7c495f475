/*
 * Turns each providers-changed broadcast into a single combined on/off state for GPS and network.
 * The last reported state is kept in providerState, so the listener hears only about changes.
 */
package app.crashlytics.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import providers.ProviderListener;

/* Reports when location providers become available or unavailable. */
public final class ProviderChangeReceiver extends BroadcastReceiver {
    public final ProviderListener listener;
    /**
     * 0 before any broadcast, 1 after reporting off, 2 after reporting on; the listener receives 1
     * for on and 0 for off instead.
     */
    public int providerState;

    public ProviderChangeReceiver(ProviderListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored and leave the state unchanged.
        if ("android.location.PROVIDERS_CHANGED".equals(intent.getAction())) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            int currentState = this.providerState;
            ProviderListener changeListener = this.listener;
            if (isGpsEnabled || isNetworkEnabled) {
                // State 0 matches both branches, so the first broadcast always reports. For
                // example, broadcasts of on, on, off give onStateChanged(1) then
                // onStateChanged(0), and the repeated on is dropped.
                if (currentState == 0 || currentState == 1) {
                    this.providerState = 2;
                    changeListener.onStateChanged(1);
                }
                return;
            }
            // Off is reported only when both providers are disabled.
            if (currentState == 0 || currentState == 2) {
                this.providerState = 1;
                changeListener.onStateChanged(0);
            }
        }
    }
}
