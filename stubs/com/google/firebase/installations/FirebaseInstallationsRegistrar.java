// Stand-in for the installations component registrar (the installations backend is not here):
// the component it makes is a plain object bound to its container.
package com.google.firebase.installations;

import components.ComponentContainer;

public final class FirebaseInstallationsRegistrar {
    public final ComponentContainer container;

    private FirebaseInstallationsRegistrar(ComponentContainer container) {
        this.container = container;
    }

    public static FirebaseInstallationsRegistrar a(ComponentContainer container) {
        return new FirebaseInstallationsRegistrar(container);
    }
}
