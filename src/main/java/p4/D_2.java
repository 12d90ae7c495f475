package p4;

/** An index request; the in-memory store keeps no indexes. */
public final class D_2 {
}
