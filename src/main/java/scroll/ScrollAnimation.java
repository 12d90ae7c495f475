/*
 * Computes an auto-scroll speed factor from stored timestamps; a stopTime of -1 means the
 * animation has not stopped.
 */
package scroll;

/**
 * The speed curve of an auto-scroll: the value climbs from 0 to 0.5 over rampUpDuration after
 * startTime and holds; once stopped, it goes from stopValue to 1 over rampDownDuration.
 */
public final class ScrollAnimation {
    public final int rampUpDuration;
    public final int rampDownDuration;
    public float targetVelocity;
    public long startTime;
    public long stopTime = -1;
    public long lastDeltaTime;
    public float stopValue;

    public ScrollAnimation(int rampUpDuration, int rampDownDuration) {
        this.rampUpDuration = rampUpDuration;
        this.rampDownDuration = rampDownDuration;
    }

    public float getValueAt(long nowMillis) {
        // A stop time of zero or less, or one still ahead of now, keeps the ramp-up curve.
        if (stopTime <= 0 || nowMillis < stopTime) {
            // For example, rampUpDuration 500 and 250 ms after start give 0.5 * 0.5 = 0.25; a time
            // before start clamps to 0.
            return 0.5f * clamp((nowMillis - startTime) / (float) rampUpDuration);
        }
        // For example, stopValue 0.2, rampDownDuration 1000 and 500 ms after the stop give 0.2 +
        // 0.8 * 0.5 = 0.6.
        return stopValue + (1 - stopValue) * clamp((nowMillis - stopTime) / (float) rampDownDuration);
    }

    private static float clamp(float value) {
        return Math.max(0, Math.min(1, value));
    }
}
