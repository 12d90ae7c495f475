// Stand-in for the installations component registrar (the installations backend is not here):
// the component it makes is a plain object bound to its container.
package com.google.firebase.installations;

import w2.s_2;

public final class FirebaseInstallationsRegistrar {
    public final s_2 container;

    private FirebaseInstallationsRegistrar(s_2 container) {
        this.container = container;
    }

    public static FirebaseInstallationsRegistrar a(s_2 container) {
        return new FirebaseInstallationsRegistrar(container);
    }
}
