// Stand-in for the Flutter engine's message reply callback (the Flutter engine is not here).
package com.google.android.gms.internal.firebase_auth_api;

/** Receives the single reply to a message. */
public interface Z1_2 {
    void a(Object reply);
}
