/*
 * DocumentTask finds this aggregate's value from its type and field; e.g. SUM over price is read
 * under sum_price.
 */
package documents;

/** One requested aggregate: its type and the field it reads (null for a count). */
public final class AggregateRequest {
    public final AggregateType type;
    public final String field;

    public AggregateRequest(AggregateType type, String field) {
        this.type = type;
        this.field = field;
    }
}
