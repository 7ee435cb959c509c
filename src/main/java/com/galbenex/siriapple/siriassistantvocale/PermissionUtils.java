package com.galbenex.siriapple.siriassistantvocale;

import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks the user for a runtime permission; the answer comes back to the activity's
 * onRequestPermissionsResult with requestId. Asking never finishes the activity, whatever
 * finishActivity says.
 */
public abstract class PermissionUtils {

    public static void requestPermission(AppCompatActivity activity, int requestId,
                                         String permission, boolean finishActivity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
    }
}
