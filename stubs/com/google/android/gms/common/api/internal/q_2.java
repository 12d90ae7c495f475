// Stand-in for the Play services API manager (Play services is not here).
package com.google.android.gms.common.api.internal;

public class q_2 {
}
