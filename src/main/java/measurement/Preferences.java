/*
 * Opens the private measurement.prefs file once; UploadPrefs reuses shared, so these preferences
 * live in one file.
 */
package measurement;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences {
    public final SharedPreferences shared;
    public final BooleanPref backgroundFlag;

    public Preferences(Context context) {
        shared = context.getSharedPreferences("measurement.prefs", Context.MODE_PRIVATE);
        backgroundFlag = new BooleanPref(shared, "app_backgrounded");
    }
}
