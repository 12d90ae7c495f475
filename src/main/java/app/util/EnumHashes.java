/*
 * Integer.hashCode returns the int unchanged, so each hash equals its code.
 */
package app.util;

/**
 * Hashes of int-coded enum values: equal codes give equal hashes.
 */
public final class EnumHashes {
    private EnumHashes() {
    }

    public static int hashOf(int code) {
        return Integer.hashCode(code);
    }
}
