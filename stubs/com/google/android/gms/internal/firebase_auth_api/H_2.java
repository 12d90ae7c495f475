// Stand-in for the Play services request-body interface (the Play services library is not here).
package com.google.android.gms.internal.firebase_auth_api;

import org.json.JSONException;

/** A request whose body is a JSON string. */
public interface H_2 {
    String zza() throws JSONException;
}
