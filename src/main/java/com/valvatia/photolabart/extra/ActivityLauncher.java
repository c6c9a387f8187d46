/*
 * Wraps two Activity calls that need API 16, the level named in the annotation; PermissionHelper
 * reaches them only from branches where SDK_INT is at least that level.
 */
package com.valvatia.photolabart.extra;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class ActivityLauncher {

    public static void startActivityForResultWithOptions(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }

    public static void finishAffinity(Activity activity) {
        activity.finishAffinity();
    }
}
