/*
 * A SelectorHandler built with a CredentialCallback, which it passes unchanged to its superclass.
 */
package credential;

import handlers.SelectorHandler;

public final class CredentialHandler extends SelectorHandler {
    public CredentialHandler(CredentialCallback callback) {
        super(callback);
    }
}
