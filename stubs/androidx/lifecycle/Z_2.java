// Stand-in for the delayed-task handle that async.AsyncWorkQueue hands out (the library that
// defines it is not here).
package androidx.lifecycle;

import java.util.concurrent.ScheduledFuture;

/** b is the task, c its pending future (null once it has run), d the queue that owns it. */
public final class Z_2 {
    public final Runnable b;
    public volatile ScheduledFuture<?> c;
    public final Object d;

    public Z_2(Runnable b, Object d) {
        this.b = b;
        this.d = d;
    }

    /** Marks the task done. */
    public void m() {
        c = null;
    }
}
