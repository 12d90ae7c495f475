/*
 * Holds a CredentialCallback fixed at construction and hands it out through getCallback.
 */
package handlers;

import credential.CredentialCallback;

public class SelectorHandler {
    private final CredentialCallback callback;

    public SelectorHandler(CredentialCallback callback) {
        this.callback = callback;
    }

    public CredentialCallback getCallback() {
        return callback;
    }
}
