/*
 * Integer constants naming screen ids, and a lookup from such an id to a Class that returns null.
 */
package com.veltevia.toptenz.beans;

public final class ViewMap {
    public static final int ID_INVITE_DIALOG = 0;
    public static final int ID_RANKBOARD = 2;
    public static final int ID_TOPTEN = 3;
    public static final int ID_CHALLENGE = 4;

    public static Class<?> getViewClass(int eViewId) {
        return null;
    }
}
