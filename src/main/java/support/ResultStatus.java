package support;

import android.app.PendingIntent;

public final class ResultStatus {
    public final int statusCode;
    public final PendingIntent resolution;
    public final String message;

    public ResultStatus(int statusCode, PendingIntent resolution, String message) {
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }
}
