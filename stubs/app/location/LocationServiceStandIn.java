// Stand-in for the location service, which is not here: a binder that answers the location
// transactions (7, 82 and 90) with the newest last known location of the device's LocationManager,
// and records the code it answered.
package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import parcels.ParcelReader;

public final class LocationServiceStandIn extends Binder {
    private final LocationManager locationManager;
    /** The code of the last location transaction answered. */
    public int lastCode;

    public LocationServiceStandIn(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 7 && code != 82 && code != 90) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(LocationService.DESCRIPTOR);
        lastCode = code;
        if (code == 7) {
            reply.writeNoException();
            ParcelReader.writeTyped(reply, lastLocation(Long.MAX_VALUE));
            return true;
        }
        long maxAgeMillis = Long.MAX_VALUE;
        if (data.readInt() != 0) {
            // LocationQuery: maxAgeMillis, granularity, bypass, impersonation.
            maxAgeMillis = data.readLong();
            data.readInt();
            data.readInt();
            data.readString();
        }
        IBinder callback;
        if (code == 82) {
            callback = data.readStrongBinder();
        } else {
            // CallbackRequest: presence flag, type, listener, then the callback.
            data.readInt();
            data.readInt();
            data.readStrongBinder();
            callback = data.readStrongBinder();
        }
        Parcel answer = Parcel.obtain();
        try {
            ParcelReader.writeTyped(answer, Status.RESULT_SUCCESS);
            ParcelReader.writeTyped(answer, lastLocation(maxAgeMillis));
            callback.transact(1, answer, null, 0);
        } finally {
            answer.recycle();
        }
        reply.writeNoException();
        return true;
    }

    /** The newest last known location of the enabled providers, or null if it is older than maxAgeMillis. */
    private Location lastLocation(long maxAgeMillis) {
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest != null && System.currentTimeMillis() - newest.getTime() <= maxAgeMillis ? newest : null;
    }
}
