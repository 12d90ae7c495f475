package p4;

public enum AggregateType {
    COUNT,
    SUM,
    AVERAGE
}
