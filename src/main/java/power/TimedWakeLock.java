/*
 * Wraps a partial platform wake lock with its own hold count, which changes only under lock in
 * this class. acquire raises the count, takes the platform lock and then posts a DispatchTask on
 * the main looper after timeoutMillis. release lowers the count and frees the platform lock once
 * the count falls to zero or below, and releaseAll drops every hold at once.
 */
package power;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import app.rpc.DispatchTask;

/** A counted wake lock that is force-released when a hold outlasts its timeout. */
public final class TimedWakeLock {
    public final Object lock = new Object();
    public final String tag;
    public int holdCount;
    private final PowerManager.WakeLock wakeLock;

    public TimedWakeLock(Context context, String tag) {
        this.tag = tag;
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        // With reference counting off, one platform release frees the lock however often it was
        // acquired, so holdCount alone tracks nesting.
        wakeLock.setReferenceCounted(false);
    }

    /** Adds a hold; the timeout runs on the main thread. */
    public void acquire(long timeoutMillis) {
        synchronized (lock) {
            holdCount++;
            wakeLock.acquire();
        }
        // Posted outside the synchronized block; every acquire posts its own task.
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(this, 24), timeoutMillis);
    }

    public boolean isHeld() {
        return wakeLock.isHeld();
    }

    public void releaseAll() {
        synchronized (lock) {
            holdCount = 0;
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /** Drops one hold; the platform lock is released with the last. */
    public void release() {
        synchronized (lock) {
            if (--holdCount <= 0 && wakeLock.isHeld()) {
                holdCount = 0;
                wakeLock.release();
            }
        }
    }
}
