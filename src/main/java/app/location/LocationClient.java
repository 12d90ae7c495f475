/*
 * Binds a LocationService proxy to the feature list announced at connection; the array is stored
 * as given, not copied, so callers and this client share it.
 */
package app.location;

import app.feature.ApiFeature;

import common.BaseClient;

/** The connected client of the location service, with the features the service announced. */
public final class LocationClient extends BaseClient {
    private final ApiFeature[] features;

    public LocationClient(LocationService service, ApiFeature[] features) {
        super(service);
        this.features = features;
    }

    /** Null when the service announced no features. */
    public ApiFeature[] getAvailableFeatures() {
        return features;
    }
}
