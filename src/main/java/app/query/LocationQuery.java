/*
 * Parcelable request for a recent location; fields are written one by one in a fixed order that
 * the reader must follow.
 */
package app.query;

import android.os.Parcel;
import android.os.Parcelable;

/** Asks for any cached location up to maxAgeMillis old. */
public final class LocationQuery implements Parcelable {
    private final long maxAgeMillis;
    private final int granularity;
    private final boolean bypass;
    private final String impersonation;

    public LocationQuery(long maxAgeMillis, int granularity, boolean bypass, String impersonation) {
        this.maxAgeMillis = maxAgeMillis;
        this.granularity = granularity;
        this.bypass = bypass;
        this.impersonation = impersonation;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(maxAgeMillis);
        out.writeInt(granularity);
        // The boolean is written as an int, 1 or 0, keeping its width and position fixed for the
        // reader.
        out.writeInt(bypass ? 1 : 0);
        // writeString accepts null, so impersonation may be absent.
        out.writeString(impersonation);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
