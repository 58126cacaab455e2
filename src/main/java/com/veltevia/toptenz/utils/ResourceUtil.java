/*
 * Looks up resource ids by name at runtime, one method per resource type. Each method passes the
 * name, its type and the context's own package name to Resources.getIdentifier, which returns 0
 * when no such resource exists. The resulting ids can then be used wherever a generated resource
 * constant would be. A null context throws NullPointerException.
 */
package com.veltevia.toptenz.utils;

import android.content.Context;

public class ResourceUtil {

    public static int getLayoutId(Context context, String resName) {

        return context.getResources().getIdentifier(resName, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String resName) {

        return context.getResources().getIdentifier(resName, "string", context.getPackageName());
    }

    public static int getDrawableId(Context context, String resName) {

        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String resName) {

        return context.getResources().getIdentifier(resName, "style", context.getPackageName());
    }

    /**
     * Type "id" finds view ids declared in layouts, so resName is the name given after @+id/.
     */
    public static int getId(Context context, String resName) {

        return context.getResources().getIdentifier(resName, "id", context.getPackageName());
    }

    public static int getColorId(Context context, String resName) {

        return context.getResources().getIdentifier(resName, "color", context.getPackageName());
    }

    public static int getDimenId(Context context, String resName) {

        return context.getResources().getIdentifier(resName, "dimen", context.getPackageName());
    }

    public static int getAnimId(Context context, String resName) {

        return context.getResources().getIdentifier(resName, "anim", context.getPackageName());
    }

}
