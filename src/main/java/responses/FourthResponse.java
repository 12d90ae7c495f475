package responses;

/**
 * No fields; its CREATOR makes a new instance from any parcel.
 */
public final class FourthResponse extends EmptyResponse {
    public static final Creator<FourthResponse> CREATOR = creator(FourthResponse::new, FourthResponse[]::new);
}
