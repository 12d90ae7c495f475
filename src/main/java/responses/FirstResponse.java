package responses;

/**
 * A field-less response, built anew by its CREATOR on each read.
 */
public final class FirstResponse extends EmptyResponse {
    public static final Creator<FirstResponse> CREATOR = creator(FirstResponse::new, FirstResponse[]::new);
}
