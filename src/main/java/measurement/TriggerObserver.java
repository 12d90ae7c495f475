/*
 * Passes a null Handler to ContentObserver, so change callbacks are not posted to a handler;
 * register's true also reports changes under the URI's descendants.
 */
package measurement;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

/** Observes the app's trigger URIs. */
public final class TriggerObserver extends ContentObserver {
    public final ContentResolver resolver;

    public TriggerObserver(ContentResolver resolver) {
        super(null);
        this.resolver = resolver;
    }

    public void register(Uri uri) {
        resolver.registerContentObserver(uri, true, this);
    }

    public void unregister() {
        resolver.unregisterContentObserver(this);
    }
}
