/*
 * Extras and priority are public fields set directly, while the backend name goes through a
 * chaining setter; every call to build makes a new context from the current values.
 */
package transport;

/** Builds a transport context from its backend name, extras and priority. */
public final class TransportContextBuilder {
    public byte[] extras;
    public Priority priority;
    private String backendName;

    public TransportContextBuilder setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }

    public TransportContext build() {
        return new TransportContext(backendName, extras, priority);
    }
}
