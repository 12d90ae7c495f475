/*
 * Keeps a service proxy until disconnect clears it; service is private and only the constructor
 * sets it, so a disconnected client never gets its proxy back.
 */
package common;

import com.google.android.gms.common.api.c_2;

/** A client bound to one service proxy, held while it is connected. */
public abstract class BaseClient implements c_2 {
    private Object service;
    public String disconnectReason;

    protected BaseClient(Object service) {
        this.service = service;
    }

    /** The connected service proxy; throws IllegalStateException once disconnected. */
    public Object getService() {
        if (service == null) {
            throw new IllegalStateException("Not connected");
        }
        return service;
    }

    /** Drops the service connection; the reason is kept for the log. */
    public void disconnect(String reason) {
        // This may be called more than once; the reason from the last call is the one kept.
        service = null;
        disconnectReason = reason;
    }
}
