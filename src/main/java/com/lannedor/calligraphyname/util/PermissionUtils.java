/*
 * Requests write access to external storage and checks whether a permission result array grants
 * everything.
 */
package com.lannedor.calligraphyname.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {
    public static void requestStoragePermission(Activity activity, boolean callRequestAgain) {
        // When the flag is false nothing is requested; otherwise request code 1 comes back to the
        // activity's result callback.
        if (callRequestAgain) {
            ActivityCompat.requestPermissions(activity,new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
    }

    public static boolean allGranted(int[] grantResults) {
        // An empty array, as delivered for an interrupted request, counts as not granted.
        if (grantResults.length < 1) {
            return false;
        }
        for(int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
