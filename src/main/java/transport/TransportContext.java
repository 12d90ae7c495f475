/*
 * Holds the three values as final fields; builder starts an empty TransportContextBuilder whose
 * build copies its current values, possibly null, into a new context.
 */
package transport;

/** A transport context: the backend events go to, their extras and their priority. */
public final class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public TransportContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    /** A new, empty builder. */
    public static TransportContextBuilder builder() {
        return new TransportContextBuilder();
    }
}
