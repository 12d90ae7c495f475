/*
 * Looks up the services package through the PackageManager and maps the result to a status code,
 * checking in order that the package is present, then enabled, then new enough.
 */
package common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Whether the services package is installed, enabled and recent enough. */
public final class ServicesAvailability {
    public static final ServicesAvailability instance = new ServicesAvailability();
    public static final String PACKAGE = "com.google.android.gms";

    /** 0 when usable, 1 when not installed, 2 when older than minVersionCode, 3 when disabled. */
    public int getStatus(Context context, int minVersionCode) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        // The enabled check runs before the version check, so a disabled package reports 3 even
        // when it is also too old.
        if (!info.applicationInfo.enabled) {
            return 3;
        }
        // A version equal to minVersionCode passes; e.g. 199999999 against 200000000 gives 2.
        return info.getLongVersionCode() < minVersionCode ? 2 : 0;
    }
}
