/*
 * Holds the app's C2D_MESSAGE permission name as a string constant inside a nested permission
 * class.
 */
package com.torrotix.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.torrotix.android.permission.C2D_MESSAGE";
    }
}
