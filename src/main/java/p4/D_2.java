package p4;

/** An index request, kept by the app's database. */
public final class D_2 {
}
