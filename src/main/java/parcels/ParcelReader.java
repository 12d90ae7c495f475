/*
 * Stores a nullable Parcelable as an int flag, 0 for null and 1 otherwise, followed by the value's
 * own form; readOptional must read where writeTyped wrote.
 */
package parcels;

import android.os.Parcel;
import android.os.Parcelable;

/** Nullable parcelables, written behind an int presence flag. */
public final class ParcelReader {
    private ParcelReader() {
    }

    public static void writeTyped(Parcel out, Parcelable value) {
        if (value == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            value.writeToParcel(out, 0);
        }
    }

    public static <T> T readOptional(Parcel in, Parcelable.Creator<T> creator) {
        // Any nonzero flag counts as present.
        return in.readInt() == 0 ? null : creator.createFromParcel(in);
    }
}
