/*
 * Declares no methods, so any class can implement it.
 */
package remote;

public interface StreamCallback {
}
