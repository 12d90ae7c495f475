/*
 * Thin client-side proxy for the remote location service. A call starts with obtainData, which
 * writes the interface token; the caller appends its arguments and passes the parcel to transact.
 * transact sends it under the given code, surfaces any remote exception and recycles both parcels.
 */
package app.location;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Proxy of the location service binder. */
public final class LocationService {
    public static final String DESCRIPTOR = "app.location.ILocationService";
    public final IBinder remote;

    public LocationService(IBinder remote) {
        this.remote = remote;
    }

    /** A parcel that starts with this service's interface token. */
    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /** Sends data with the given code, rethrows a remote exception, and recycles data. */
    public void transact(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make the call synchronous: it waits until the service has filled reply.
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the service wrote into the reply, so a remote failure reaches
            // the caller.
            reply.readException();
        } finally {
            // data is recycled here even on failure, so callers must not use or recycle it after
            // transact.
            data.recycle();
            reply.recycle();
        }
    }
}
