/*
 * Grants camera and storage permissions to the Robolectric application, builds
 * MultiplePermissionsActivity through setup, and runs the main looper for two seconds so delayed
 * work can start the next screen. That screen is then built from the started intent, and its class
 * name and the texts of every TextView in it are printed in tree order.
 */
package com.valvatia.photolabart;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatia.photolabart.activity.MultiplePermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the app as the launcher does, with its permissions
 * granted, and prints the screen it reaches. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(MultiplePermissionsActivity.class).setup().get();
        System.out.println("Launched: " + splash.getLocalClassName());
        // idleFor runs tasks posted with delays of up to two seconds, so a delayed start fires
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This is null when nothing was started in those two seconds, and the next line then
        // throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is looked up by name from the intent, so any activity it names can be built.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("After 2 s: " + screen.getLocalClassName() + ", showing " + texts(screen.getWindow().getDecorView()));
    }

    private static String texts(View view) {
        // Buttons are TextViews too, so their labels are printed.
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder texts = new StringBuilder();
        // Plain views fail the instanceof test and add nothing, so only ViewGroups are searched,
        // depth first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
