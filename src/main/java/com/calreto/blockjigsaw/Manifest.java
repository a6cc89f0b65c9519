/*
 * Holds the app-specific cloud messaging permission name as a constant.
 */
package com.calreto.blockjigsaw;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.calreto.blockjigsaw.permission.C2D_MESSAGE";
    }
}
