/*
 * forNumber indexes by ordinal, so 0 is LOW and 2 is HIGH; any other number throws.
 */
package transport;

/** Transport priority, stored in the database by its number. */
public enum Priority {
    LOW,
    NORMAL,
    HIGH;

    public static Priority forNumber(int number) {
        return values()[number];
    }
}
