/*
 * Looks up a resource id by name and type inside the app's own package.
 */
package resources;

import android.content.Context;

public final class ResourceIds {
    private ResourceIds() {
    }

    /** The id of the app's resource with this name and type, or 0 when there is none. */
    public static int find(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
