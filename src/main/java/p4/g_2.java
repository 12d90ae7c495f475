package p4;

/** One requested aggregate: its type and the field it reads (null for a count). */
public final class g_2 {
    public final AggregateType a;
    public final String b;

    public g_2(AggregateType a, String b) {
        this.a = a;
        this.b = b;
    }
}
