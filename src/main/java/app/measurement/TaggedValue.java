/*
 * Lets values of different types be read back uniformly as Object.
 */
package app.measurement;

public interface TaggedValue {
    /** The boxed value this instance stands for. */
    Object getValue();
}
