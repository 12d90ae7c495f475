/*
 * A field-less response whose CREATOR makes a fresh instance each time.
 */
package responses;

public final class EighthResponse extends EmptyResponse {
    public static final Creator<EighthResponse> CREATOR = creator(EighthResponse::new, EighthResponse[]::new);
}
