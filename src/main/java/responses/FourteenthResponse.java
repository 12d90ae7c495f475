package responses;

/**
 * Empty parcel form; CREATOR returns a fresh object without reading anything.
 */
public final class FourteenthResponse extends EmptyResponse {
    public static final Creator<FourteenthResponse> CREATOR = creator(FourteenthResponse::new, FourteenthResponse[]::new);
}
