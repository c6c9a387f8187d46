/*
 * Keeps a reference to the activity passed to its constructor.
 */
package com.valvatia.photolabart.helper;

import android.app.Activity;

public class ActivityHelper {
    final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
