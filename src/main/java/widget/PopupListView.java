/*
 * A ListView subclass that only passes the context to its parent constructor.
 */
package widget;

import android.content.Context;
import android.widget.ListView;

/** The list shown in a popup. */
public final class PopupListView extends ListView {
    public PopupListView(Context context) {
        super(context);
    }
}
