package responses;

/**
 * A field-less response whose CREATOR ignores the parcel's contents.
 */
public final class ThirteenthResponse extends EmptyResponse {
    public static final Creator<ThirteenthResponse> CREATOR = creator(ThirteenthResponse::new, ThirteenthResponse[]::new);
}
