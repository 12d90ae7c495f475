/*
 * Keeps the service's IBinder, through which callers make their own transactions.
 */
package sms;

import android.os.IBinder;

/** Proxy of the SMS retriever service binder; callers write the interface token themselves. */
public final class SmsRetrieverService {
    public final IBinder remote;

    public SmsRetrieverService(IBinder remote) {
        this.remote = remote;
    }
}
