/*
 * The lower-cased name of a constant starts the alias under which DocumentTask reads that
 * aggregate's value.
 */
package documents;

public enum AggregateType {
    COUNT,
    SUM,
    AVERAGE
}
