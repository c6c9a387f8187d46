/*
 * Asks the context whether the given permission is held by this process's pid and uid.
 */
package com.valvatia.photolabart.extra;

import android.content.Context;
import android.os.Process;

public class PermissionChecker {

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
     */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
