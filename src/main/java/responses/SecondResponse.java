package responses;

/**
 * An empty response that its CREATOR constructs without reading the parcel.
 */
public final class SecondResponse extends EmptyResponse {
    public static final Creator<SecondResponse> CREATOR = creator(SecondResponse::new, SecondResponse[]::new);
}
