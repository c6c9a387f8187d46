/*
 * Gives version-safe forms of finishing, launching with options and asking for runtime
 * permissions. Each method checks Build.VERSION.SDK_INT and either forwards to ActivityLauncher or
 * PermissionDelegate, which hold the newer calls, or falls back to an older call. Below API 23,
 * permission results are built from PackageManager and delivered through PermissionResultCallback.
 */
package com.valvatia.photolabart.extra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PermissionHelper extends PermissionChecker{

    @SuppressLint("NewApi")
    public static void finishAffinityCompat(Activity activity) {
        // Below API 16 only this activity closes, not the others in its task affinity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityLauncher.finishAffinity(activity);
        } else {
            activity.finish();
        }
    }

    @SuppressLint("NewApi")
    public static void startActivityForResultCompat(Activity activity, Intent intent, int requestCode, Bundle options) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityLauncher.startActivityForResultWithOptions(activity, intent, requestCode, options);
        } else {
            // Below API 16 the options bundle is dropped, but the request code still comes back
            // through onActivityResult.
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @SuppressLint("NewApi")
    public static void requestPermissionsCompat(final Activity activity, final String[] permissions, final int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDelegate.requestPermissions(activity, permissions, requestCode);
        } else if (activity instanceof PermissionResultCallback) {
            // Before API 23 permissions are granted at install time, so report the current state.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    int[] grantResults = new int[permissions.length];
                    PackageManager packageManager = activity.getPackageManager();
                    String packageName = activity.getPackageName();
                    for (int i = 0; i < permissions.length; i++) {
                        // Each entry is PERMISSION_GRANTED or PERMISSION_DENIED, in the same order
                        // as permissions; an empty array yields an empty result.
                        grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                    }
                    ((PermissionResultCallback) activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });
        }
    }

    public static boolean shouldShowRationaleCompat(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionDelegate.shouldShowRationale(activity, permission);
        }
        // Before API 23 there is no runtime prompt, so no rationale is ever due.
        return false;
    }

    public interface PermissionResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
