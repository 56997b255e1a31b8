/*
 * Asks at runtime for external storage read and write access. It requests only the permissions not
 * yet granted, and does so on Android M and later.
 */
package com.torrotix.android.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionsUtils {

    /**
     * Request code passed to requestPermissions; the activity's result callback gets it back to
     * match the answer to this request.
     */
    public static final int PERMISSIONS_REQUEST = 10050;

    public static void checkAppPermission(@NonNull Activity activity) {
        // Runtime permission checks exist only from Android M, so on older versions the method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean readStorage = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean writeStorage = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            ArrayList<String> requestList = new ArrayList<>();
            // Only denied permissions are added: with read granted and write denied, just
            // WRITE_EXTERNAL_STORAGE is requested.
            if (!readStorage)
                requestList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (!writeStorage)
                requestList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // With both permissions already granted the list is empty and no request or dialog is
            // made.
            if (requestList.size() > 0) {
                ActivityCompat.requestPermissions(activity,
                        requestList.toArray(new String[requestList.size()]), PERMISSIONS_REQUEST);
            }
        }
    }
}
