/*
 * Wraps a TaggedValue so Settings can let a per-package value take precedence over the source's
 * value.
 */
package measurement;

import app.measurement.TaggedValue;

public final class Flag {
    private final TaggedValue source;

    public Flag(TaggedValue source) {
        this.source = source;
    }

    /** override when it is not null, else the source flag's value. */
    public Object get(Object override) {
        return override != null ? override : source.getValue();
    }
}
