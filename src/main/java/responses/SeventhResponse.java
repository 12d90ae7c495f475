package responses;

/**
 * Carries nothing, so reading it only creates a new instance.
 */
public final class SeventhResponse extends EmptyResponse {
    public static final Creator<SeventhResponse> CREATOR = creator(SeventhResponse::new, SeventhResponse[]::new);
}
