package responses;

/**
 * Carries no fields, so its CREATOR only constructs a new instance.
 */
public final class FifthResponse extends EmptyResponse {
    public static final Creator<FifthResponse> CREATOR = creator(FifthResponse::new, FifthResponse[]::new);
}
