/*
 * Keeps first_open_time in the host's shared preferences, so it reads 0 until set.
 */
package measurement;

public final class UploadPrefs extends Component {
    public final LongPref firstOpenTime;

    public UploadPrefs(UploadController controller) {
        super(controller.host, controller);
        firstOpenTime = new LongPref(((MeasurementHost) host).preferences.shared, "first_open_time");
    }
}
