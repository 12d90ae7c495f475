/*
 * A named limit whose value is an AtomicLong, so it can be read and changed from several threads
 * without a lock.
 */
package app.rpc;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

/** A named limit that DispatchTask kind 13 doubles. */
public final class AdaptiveLimit {
    public static final Logger logger = Logger.getLogger(AdaptiveLimit.class.getName());

    public final String name;
    public final AtomicLong value;

    public AdaptiveLimit(String name, long value) {
        this.name = name;
        this.value = new AtomicLong(value);
    }
}
