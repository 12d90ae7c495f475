/*
 * Local binder handed to the location service as a callback. When the service transacts code 1,
 * this binder reads the reply parcel and completes the shared TaskCompletionSource, so the waiting
 * Task resolves.
 */
package app.location;

import android.location.Location;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import parcels.ParcelReader;

/**
 * The callback a service calls (code 1) with a Status and, for kind 1, a Location; it completes
 * the task with the location, or fails it with the status.
 */
public class TaskCallbackBinder extends Binder {
    private final int kind;
    private final TaskCompletionSource source;

    public TaskCallbackBinder(int kind, TaskCompletionSource source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            // Any other code goes to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }
        Status status = ParcelReader.readOptional(data, Status.CREATOR);
        // Read order is fixed: status first, then a location only for kind 1; every other kind
        // completes with a null result.
        Location location = kind == 1 ? ParcelReader.readOptional(data, Location.CREATOR) : null;
        if (status.isSuccess()) {
            // trySet ignores a second completion instead of throwing, so a repeated callback after
            // the task has finished does no harm.
            source.trySetResult(location);
        } else {
            source.trySetException(new ApiException(status));
        }
        return true;
    }
}
