/*
 * Answers device and package questions for the measurement runtime: the service package's version,
 * whether a package is a preview app, and trigger support by SDK level. It is a Component with no
 * controller, so initializing it leaves every componentCount unchanged.
 */
package measurement;

import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;

public final class AppUtils extends Component {
    public AppUtils(MeasurementHost host) {
        super(host, null);
    }

    /** The service package's version code without its last three digits; 0 when not installed. */
    public int getServiceVersion() {
        try {
            // Integer division drops the last three digits before the cast to int: a version code
            // of 212,418,044 gives 212,418.
            return (int) (((MeasurementHost) host).context.getPackageManager()
                    .getPackageInfo("com.google.android.gms", 0).getLongVersionCode() / 1000);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** sgtmConfig lists the preview packages, comma separated. */
    public boolean isPreviewApp(String packageName, String sgtmConfig) {
        // Entries must match exactly: split keeps spaces, so "a, b" does not list "b"; a null
        // config gives false.
        return sgtmConfig != null && Arrays.asList(sgtmConfig.split(",")).contains(packageName);
    }

    /** 1 where the platform takes trigger registrations (Android 13 and up), else 0. */
    public int getTriggerEligibility() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? 1 : 0;
    }
}
