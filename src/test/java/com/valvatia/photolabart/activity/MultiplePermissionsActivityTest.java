/*
 * Robolectric tests of MultiplePermissionsActivity's start-up handling of the camera and storage
 * permissions. Each test launches the activity, then drives it with granted permissions, fake
 * request results, rationale flags or dialog clicks. It then reads the outcome from the shadow:
 * the last permission request, a settings intent, a toast, or the next screen started. The main
 * looper is paused, so the delayed opening of MainApplication happens only when idle() moves the
 * clock.
 */
package com.valvatia.photolabart.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiplePermissionsActivityTest {
    /**
     * The grant-result arrays passed to onRequestPermissionsResult follow this order, so {DENIED,
     * 0, 0} denies only the camera.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start, resume and post-resume, so whatever the activity does on launch,
     * a request or a dialog, has happened when this returns.
     */
    private MultiplePermissionsActivity launch() {
        return Robolectric.buildActivity(MultiplePermissionsActivity.class).setup().get();
    }

    /**
     * The screen started next, passing over the system's permission request.
     */
    private String nextScreen(MultiplePermissionsActivity activity) {
        Intent intent;
        // Started intents are removed as they are read, and those without a component, like the
        // permission request, are skipped, so a second call cannot return the same screen again.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent.getComponent().getClassName();
            }
        }
        return null;
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void assertOpensHomeAfterTwoSeconds(MultiplePermissionsActivity activity) {
        // Nothing at 1900 ms but MainApplication at 2000 ms puts the delay after 1900 and no later
        // than 2000 ms.
        idle(1900);
        assertNull(nextScreen(activity));
        idle(100);
        assertEquals(MainApplication.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    private void click(int button) {
        latestDialog().getButton(button).performClick();
        // A zero-length idle runs what the click posted without moving the clock.
        idle(0);
    }

    private AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog keeps the latest dialog even after it closes, so this checks that it is
        // still on screen.
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void allGrantedOpensHomeAfterTwoSeconds() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MultiplePermissionsActivity activity = launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertOpensHomeAfterTwoSeconds(activity);
    }

    @Test
    public void firstLaunchAsksAndGrantOpensHome() {
        MultiplePermissionsActivity activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        // 0 is PackageManager.PERMISSION_GRANTED for each of the three permissions.
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, 0, 0});
        assertOpensHomeAfterTwoSeconds(activity);
    }

    @Test
    public void oneDenialWithRationaleShowsGrantDialogThatAsksAgain() {
        MultiplePermissionsActivity activity = launch();
        // The flag is set after launch, so it affects only how the denial below is handled: a
        // grant dialog whose positive button makes a fresh request with code 100, and no screen
        // opens.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        click(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(nextScreen(activity));
    }

    @Test
    public void denialWithoutRationaleToasts() {
        MultiplePermissionsActivity activity = launch();
        // Storage is denied with no rationale flag: only a toast, and even after three seconds no
        // screen opens.
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, PackageManager.PERMISSION_DENIED, 0});
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());
        idle(3000);
        assertNull(nextScreen(activity));
    }

    @Test
    public void launchWithRationaleShowsGrantDialog() {
        // With the flag already set at launch, the activity shows the grant dialog instead of
        // requesting, and the request comes only from the positive button.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        MultiplePermissionsActivity activity = launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void laterLaunchOpensSettingsAndReturnWithCameraOpensHome() {
        // This first launch makes the next one a later launch, which offers the settings dialog
        // instead of a request.
        launch();
        ActivityController<MultiplePermissionsActivity> controller = Robolectric.buildActivity(MultiplePermissionsActivity.class).setup();
        MultiplePermissionsActivity activity = controller.get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        assertEquals(101, settings.requestCode);

        // Only the camera is granted before returning, and that is enough for the home screen to
        // open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The activity is stopped while settings is in front, and the result arrives before it
        // restarts, as on a device.
        controller.pause().stop();
        shadowOf(activity).receiveResult(settings.intent, android.app.Activity.RESULT_CANCELED, null);
        controller.restart().start().resume().postResume();
        idle(2000);
        assertEquals(MainApplication.class.getName(), nextScreen(activity));
        // Only one home screen is started across the result and the resume after it.
        assertNull(nextScreen(activity));
    }

    @Test
    public void laterLaunchCancelStaysWithoutAsking() {
        launch();
        MultiplePermissionsActivity activity = launch();
        // Cancel neither requests permissions nor opens a screen, even after three seconds.
        click(DialogInterface.BUTTON_NEGATIVE);
        idle(3000);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(nextScreen(activity));
    }
}
