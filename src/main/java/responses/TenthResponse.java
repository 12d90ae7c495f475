package responses;

/**
 * No fields to parcel; its CREATOR just constructs a new instance.
 */
public final class TenthResponse extends EmptyResponse {
    public static final Creator<TenthResponse> CREATOR = creator(TenthResponse::new, TenthResponse[]::new);
}
