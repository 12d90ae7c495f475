package app.measurement.flags;

/** Shared {@link MeasurementFlag} instances. */
public final class FlagConstants {
    /**
     * Ids 0 and 4 match no case in getValue, so both read the default boolean flag.
     */
    public static final MeasurementFlag FLAG_ZERO = new MeasurementFlag(0);

    public static final MeasurementFlag FLAG_FOUR = new MeasurementFlag(4);
}
