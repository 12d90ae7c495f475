/*
 * Receives the exception when a credential operation fails.
 */
package credential;

public interface CredentialCallback {
    void onError(Exception error);
}
