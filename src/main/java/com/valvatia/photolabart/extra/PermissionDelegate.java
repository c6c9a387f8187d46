/*
 * Wraps the API 23 permission calls that PermissionHelper uses on Marshmallow and later.
 */
package com.valvatia.photolabart.extra;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.M)
class PermissionDelegate {

    public interface RationaleCallback {
        void onRationaleRequested(int requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // An activity that implements RationaleCallback is told of every request before the system
        // prompt is asked for, whether or not a rationale is due.
        if (activity instanceof RationaleCallback) {
            ((RationaleCallback) activity).onRationaleRequested(requestCode);
        }
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
