/*
 * Holds the int status code given at construction.
 */
package support;

import android.app.PendingIntent;

public final class ResultStatus {
    public final int statusCode;

    public ResultStatus(int statusCode, PendingIntent resolution, String message) {
        this.statusCode = statusCode;
    }
}
