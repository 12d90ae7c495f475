package compat;

import android.view.View;

import java.lang.reflect.Field;

public final class ViewCompatHelper {
    /** View's attach info field, looked up once; null where the platform lacks it. */
    public static final Field reflectedField = find();

    private ViewCompatHelper() {
    }

    private static Field find() {
        try {
            return View.class.getDeclaredField("mAttachInfo");
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
