/*
 * Has a single constant, SERVER, which is passed to DocumentTask along with an aggregate query.
 */
package documents;

/** Where an aggregate is computed. */
public enum AggregateSource {
    SERVER
}
