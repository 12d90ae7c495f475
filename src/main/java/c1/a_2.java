package c1;

/** Transport priority, stored in the database by its number. */
public enum a_2 {
    LOW,
    NORMAL,
    HIGH;

    public static a_2 b(int number) {
        return values()[number];
    }
}
