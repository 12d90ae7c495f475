package responses;

/**
 * A field-less response with a CREATOR built by EmptyResponse.creator.
 */
public final class SixthResponse extends EmptyResponse {
    public static final Creator<SixthResponse> CREATOR = creator(SixthResponse::new, SixthResponse[]::new);
}
