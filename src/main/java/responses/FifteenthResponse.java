package responses;

/**
 * An empty response; reading it from a parcel just constructs it.
 */
public final class FifteenthResponse extends EmptyResponse {
    public static final Creator<FifteenthResponse> CREATOR = creator(FifteenthResponse::new, FifteenthResponse[]::new);
}
