// Stand-in for the AndroidX observable value holder (the AndroidX lifecycle library is not here).
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import app.rpc.DispatchTask;

/** A value posted from any thread waits in f (k when none) until the main thread takes it. */
public class A_2 {
    public static final Object k = new Object();
    public final Object a = new Object();
    public volatile Object f = k;
    public volatile Object value;

    public void postValue(Object posted) {
        boolean idle;
        synchronized (a) {
            idle = f == k;
            f = posted;
        }
        if (idle) {
            new Handler(Looper.getMainLooper()).post(new DispatchTask(this, 25));
        }
    }

    /** Holds value. */
    public void j(Object value) {
        this.value = value;
    }
}
