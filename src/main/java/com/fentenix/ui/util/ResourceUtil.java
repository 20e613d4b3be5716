package com.fentenix.ui.util;

import android.content.Context;

/**
 * 按名字查找应用的 Android 资源
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    private static int identifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return identifier(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return identifier(context, name, "string");
    }

    public static int getDimenId(Context context, String name) {
        return identifier(context, name, "dimen");
    }

    public static int getArrayId(Context context, String name) {
        return identifier(context, name, "array");
    }

    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }

    /** 颜色值（不是资源id） */
    public static int getColor(Context context, String name) {
        return context.getResources().getColor(identifier(context, name, "color"));
    }
}
