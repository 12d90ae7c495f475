package responses;

/**
 * Parcels to nothing, so its CREATOR creates a new object each time.
 */
public final class TwelfthResponse extends EmptyResponse {
    public static final Creator<TwelfthResponse> CREATOR = creator(TwelfthResponse::new, TwelfthResponse[]::new);
}
