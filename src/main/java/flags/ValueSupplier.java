/*
 * A single-method interface, so a lambda can supply each parsed value.
 */
package flags;

public interface ValueSupplier {
    /** Turns a raw key and value into a value, or null. */
    String parseValue(String key, String value);
}
