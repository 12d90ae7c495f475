/*
 * Gives each field-less response a Parcelable form that writes nothing, and one shared way to
 * build a CREATOR from a constructor reference and an array factory.
 */
package responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.IntFunction;
import java.util.function.Supplier;

/** A response that carries no fields, so its parcel form is empty. */
public abstract class EmptyResponse implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    static <T> Parcelable.Creator<T> creator(Supplier<T> create, IntFunction<T[]> newArray) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                // The parcel is left unread because writeToParcel wrote nothing for this type.
                return create.get();
            }

            @Override
            public T[] newArray(int size) {
                return newArray.apply(size);
            }
        };
    }
}
