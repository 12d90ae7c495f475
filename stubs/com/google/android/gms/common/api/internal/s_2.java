// Stand-in for the Play services API manager's entry for one client (Play services is not here).
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.c_2;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import support.ResultStatus;

/** The calls queued for client b; d() runs them, a failed result drops them. */
public class s_2 {
    public final c_2 b;
    public final Queue<Runnable> queued = new ConcurrentLinkedQueue<>();
    public volatile ResultStatus failure;

    public s_2(c_2 b) {
        this.b = b;
    }

    public void d() {
        Runnable call;
        while ((call = queued.poll()) != null) {
            call.run();
        }
    }

    public void f(ResultStatus result) {
        failure = result;
        queued.clear();
    }
}
