/*
 * Receives analytics events, each one described entirely by a single Bundle of parameters.
 */
package analytics;

import android.os.Bundle;

public interface EventLogger {
    void logEvent(Bundle params);
}
