/*
 * A single callback that takes the error text of a failed request.
 */
package results;

/** Where a location request reports its failure. */
public interface LocationResult {
    void onError(String message);
}
