package responses;

/**
 * Empty response type; its CREATOR builds an instance without reading.
 */
public final class ThirdResponse extends EmptyResponse {
    public static final Creator<ThirdResponse> CREATOR = creator(ThirdResponse::new, ThirdResponse[]::new);
}
