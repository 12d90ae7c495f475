/*
 * Wraps one android Location in a final field, fixed at construction.
 */
package events;

import android.location.Location;

public final class LocationEvent {
    public final Location location;

    public LocationEvent(Location location) {
        this.location = location;
    }
}
