/*
 * Holds one constant, the lowest accepted services version code, in a class that cannot be
 * instantiated.
 */
package common;

public final class ServicesVersion {
    /** The lowest version code of the services package that this library works with. */
    public static final int CODE = 200000000;

    private ServicesVersion() {
    }
}
