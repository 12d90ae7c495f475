// Stand-in for the measurement flag library, which is not here: a provider whose flags its callers read directly.
package com.google.android.gms.internal.measurement;

public final class C1_2 {}
