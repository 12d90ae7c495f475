/*
 * hardAssert throws an AssertionError with a fixed prefix before the message whenever the
 * condition is false.
 */
package asserts;

public final class Asserts {
    private Asserts() {
    }

    public static void hardAssert(String message, boolean condition) {
        if (!condition) {
            throw new AssertionError("INTERNAL ASSERTION FAILED: " + message);
        }
    }
}
