/*
 * Holds two integer constants, _all set to 0 and downloadItem set to 1.
 */
package com.torrotix.android;

public class BR {
    public static final int _all = 0;
    public static final int downloadItem = 1;
}
