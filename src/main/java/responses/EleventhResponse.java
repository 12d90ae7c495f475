/*
 * Parcels to nothing; its CREATOR returns a new instance per read.
 */
package responses;

public final class EleventhResponse extends EmptyResponse {
    public static final Creator<EleventhResponse> CREATOR = creator(EleventhResponse::new, EleventhResponse[]::new);
}
