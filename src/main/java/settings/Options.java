/*
 * A type with no methods, used as a marker for options.
 */
package settings;

public interface Options {
}
