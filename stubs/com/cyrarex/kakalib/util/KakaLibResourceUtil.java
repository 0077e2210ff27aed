/* Stand-in for the kaka scan SDK's resource lookup: finds a resource of the host app by name,
 * falling back to the given id. */
package com.cyrarex.kakalib.util;

import android.content.Context;

public final class KakaLibResourceUtil {
    private KakaLibResourceUtil() {
    }

    private static int find(Context context, String name, String type, int fallback) {
        if (context != null && name != null) {
            int id = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (id != 0) {
                return id;
            }
        }
        return fallback;
    }

    public static int getLayoutIdByName(Context context, String name, int fallback) {
        return find(context, name, "layout", fallback);
    }

    public static int getIdByName(Context context, String name, int fallback) {
        return find(context, name, "id", fallback);
    }

    public static int getStringIdByName(Context context, String name) {
        return find(context, name, "string", 0);
    }

    public static int getStringIdByName(Context context, String name, int fallback) {
        return find(context, name, "string", fallback);
    }

    public static int getDrawableIdByName(Context context, String name, int fallback) {
        return find(context, name, "drawable", fallback);
    }

    public static int getRawIdByName(Context context, String name, int fallback) {
        return find(context, name, "raw", fallback);
    }

    public static int getAnimByName(Context context, String name, int fallback) {
        return find(context, name, "anim", fallback);
    }
}
