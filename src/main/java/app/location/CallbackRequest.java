/*
 * Parcelable bundle of the ways a location request can be answered. Fields are written in a fixed
 * order that the receiving side must read in the same order.
 */
package app.location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** A location request that is answered through a listener, a callback or a PendingIntent. */
public final class CallbackRequest implements Parcelable {
    private final int type;
    private final IBinder listener;
    private final IBinder callback;
    private final PendingIntent pendingIntent;
    private final String tag;

    public CallbackRequest(int type, IBinder listener, IBinder callback, PendingIntent pendingIntent, String tag) {
        this.type = type;
        this.listener = listener;
        this.callback = callback;
        this.pendingIntent = pendingIntent;
        this.tag = tag;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        // writeStrongBinder accepts null, so an unused listener or callback slot still takes its
        // place in the sequence.
        out.writeStrongBinder(listener);
        out.writeStrongBinder(callback);
        // This helper writes a marker for a null intent, keeping the tag that follows in the same
        // position.
        PendingIntent.writePendingIntentOrNullToParcel(pendingIntent, out);
        out.writeString(tag);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
