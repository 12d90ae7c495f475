package responses;

/**
 * A field-less response; its CREATOR reads nothing and constructs one.
 */
public final class NinthResponse extends EmptyResponse {
    public static final Creator<NinthResponse> CREATOR = creator(NinthResponse::new, NinthResponse[]::new);
}
