/*
 * Gets the request code, result code and returned intent of a finished activity.
 */
package plugin;

import android.content.Intent;

public interface ActivityResultListener {
    /** True when this listener handled the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
