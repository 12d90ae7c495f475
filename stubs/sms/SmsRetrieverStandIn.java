// Stand-in for the SMS retriever service, which is not here: a binder that answers the start call
// (transaction 1) through the caller's callback, with success only on a device that has telephony.
package sms;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import parcels.ParcelReader;

public final class SmsRetrieverStandIn extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";
    private final Context context;

    public SmsRetrieverStandIn(Context context) {
        this.context = context;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        IBinder callback = data.readStrongBinder();
        boolean telephony = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        Parcel answer = Parcel.obtain();
        try {
            ParcelReader.writeTyped(answer, telephony ? Status.RESULT_SUCCESS
                    : new Status(CommonStatusCodes.API_NOT_CONNECTED, "No telephony on this device"));
            callback.transact(1, answer, null, 0);
        } finally {
            answer.recycle();
        }
        reply.writeNoException();
        return true;
    }
}
