package documents;

/** An index request, kept by the app's database. */
public final class IndexRequest {
}
