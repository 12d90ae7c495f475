// Stand-in for a Play services listener registration (Play services is not here).
package com.google.android.gms.common.api.internal;

public class D_2 {
    public final s_2 j;

    public D_2(s_2 j) {
        this.j = j;
    }
}
