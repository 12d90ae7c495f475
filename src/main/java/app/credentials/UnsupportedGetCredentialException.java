package app.credentials;

/**
 * Thrown when a get-credential request is not supported.
 */
public final class UnsupportedGetCredentialException extends CredentialRequestException {
	/**
	 * Every instance carries the same fixed type string, and only the message differs.
	 */
	public UnsupportedGetCredentialException(CharSequence charSequence) {
		super("androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION", charSequence);
	}
}
