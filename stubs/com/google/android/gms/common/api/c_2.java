// Stand-in for the Play services API client type (the Play services library is not here).
package com.google.android.gms.common.api;

/** An API client; common.BaseClient is the project's implementation. */
public interface c_2 {
}
