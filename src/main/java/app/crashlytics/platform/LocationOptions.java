/*
 * Immutable pair of update interval and minimum movement; the location clients pass both values
 * unchanged to the provider's update request.
 */
package app.crashlytics.platform;

/** How often and after how much movement location updates are wanted. */
public final class LocationOptions {
    public final long intervalMillis;
    public final float minDistanceMeters;

    public LocationOptions(long intervalMillis, float minDistanceMeters) {
        this.intervalMillis = intervalMillis;
        this.minDistanceMeters = minDistanceMeters;
    }
}
