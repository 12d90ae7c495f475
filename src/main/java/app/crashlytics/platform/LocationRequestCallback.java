/*
 * Gets one call per location fix delivered while its request is active.
 */
package app.crashlytics.platform;

import android.location.Location;

/** Receives the locations of a request. */
public interface LocationRequestCallback {
    void onLocation(Location location);
}
