/*
 * Acts as a splash screen that gates entry to MainApplication on three runtime permissions:
 * camera, write external storage and read external storage. On API levels above 22, onCreate
 * checks all three. If all are granted, it opens MainApplication after a 2-second delay; otherwise
 * it either shows a dialog that requests them (code 100), shows a dialog that opens the app's
 * settings screen (code 101), or requests them directly. The choice depends on the rationale
 * checks and on a flag stored in SharedPreferences. onRequestPermissionsResult handles the code
 * 100 reply, while onActivityResult and onPostResume handle the return from settings. The inner
 * listener classes connect dialog buttons back to this activity.
 */
package com.valvatia.photolabart.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.valvatia.photolabart.R;
import com.valvatia.photolabart.extra.PermissionChecker;
import com.valvatia.photolabart.extra.PermissionHelper;
import com.valvatia.photolabart.helper.ActivityHelper;

public class MultiplePermissionsActivity extends Activity
{

    /**
     * Order matters: index 0 (camera) is the one rechecked after a settings visit and is also the
     * SharedPreferences key, while all three are requested together as one batch.
     */
    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


    /**
     * Backed by the "permissionStatus" file and assigned only on API 23 and above; its single key,
     * the camera permission string, becomes true once onCreate has run with any permission
     * missing.
     */
    private SharedPreferences prefs;
    /**
     * Set when the settings screen is launched, so onPostResume re-checks the camera only after a
     * settings visit; cleared when onActivityResult has already opened home.
     */
    private boolean settingsOpened = false;
    ActivityHelper activityHelper;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: returned from the app's settings screen
        if (requestCode == 101 && PermissionChecker.checkPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED)
        {
            // Home is on its way, so onPostResume does not open it a second time.
            settingsOpened = false;
            openMainAfterDelay();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_splash);

        activityHelper = new ActivityHelper(this);
        // LOLLIPOP_MR1 is API 22, so this branch covers API 23 and above, where dangerous
        // permissions are granted at runtime rather than at install.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            prefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);


            // One missing permission out of the three is enough to enter the dialog logic; only
            // when all three are granted does control go straight to the delayed home launch.
            if ((PermissionChecker.checkPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) || (PermissionChecker.checkPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) || (PermissionChecker.checkPermission(this, permissions[2]) != PackageManager.PERMISSION_GRANTED))
            {
                // If any of the three rationale checks is true, the explanation dialog appears and
                // its Grant button re-requests all three under code 100.
                if (PermissionHelper.shouldShowRationaleCompat(this, permissions[0]) || PermissionHelper.shouldShowRationaleCompat(this, permissions[1]) || PermissionHelper.shouldShowRationaleCompat(this, permissions[2]))
                {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setMessage("Need Multiple Permissions");
                    alertDialog.setTitle("This app needs Camera and Location permissions.");
                    alertDialog.setPositiveButton("Grant", new RequestPermissionListener(this));
                    alertDialog.setNegativeButton("Cancel", new RationaleCancelListener(this));
                    alertDialog.show();
                }
                else
                {
                    // Asked before and no rationale allowed: send the user to the settings screen
                    if (prefs.getBoolean(permissions[0], false))
                    {
                        // The flag is true only if an earlier pass through onCreate reached this
                        // block; with no rationale to show, Grant sends the user to the app's
                        // settings screen instead.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setMessage("Need Multiple Permissions");
                        alertDialog.setTitle("This app needs Camera and Location permissions.");
                        alertDialog.setPositiveButton("Grant", new OpenSettingsListener(this));
                        alertDialog.setNegativeButton("Cancel", new SettingsCancelListener(this));
                        alertDialog.show();
                    }
                    else
                    {
                        // First time with no rationale: request directly, and the reply arrives in
                        // onRequestPermissionsResult with code 100.
                        ActivityCompat.requestPermissions(this, permissions, 100);
                    }
                }

                // Written after whichever path ran, so the next launch with permissions still
                // missing and no rationale reaches the settings dialog. Example: first launch
                // requests directly, the user denies with "don't ask again", and the next launch
                // sees rationale false and flag true. commit writes synchronously.
                SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean(permissions[0], true);
                editor.commit();

            }
            else
            {
                openMainAfterDelay();
            }

        }
        else
        {
            Log.e("Lower Version","Lower Version");
            // Below API 23 there is nothing to request, so the splash just waits 2000 ms and then
            // finishes and starts MainApplication, as openMainAfterDelay does.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    finish();
                    Intent i = new Intent(MultiplePermissionsActivity.this, MainApplication.class);
                    startActivity(i);
                }
            }, 2000L);
        }


    }

    /**
     * The Handler binds to the calling thread's looper, which is the main thread for every caller
     * here. After 2000 ms it finishes this activity and starts MainApplication. Each call posts
     * its own runnable, so callers must avoid calling it twice for one visit.
     */
    private void openMainAfterDelay()
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                finish();
                Intent i = new Intent(MultiplePermissionsActivity.this, MainApplication.class);
                startActivity(i);
            }
        }, 2000L);
    }

    /**
     * Also runs on return from the settings screen, after onActivityResult. It opens home only if
     * onActivityResult has not, e.g. when the settings screen's result came back before the user
     * granted the camera.
     */
    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        // settingsOpened is set only by OpenSettingsListener, so an ordinary resume, such as after
        // a permission dialog, skips this check.
        if (settingsOpened)
        {
            if (PermissionChecker.checkPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED)
            {
                openMainAfterDelay();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the direct-request code is handled here; code 101 from the settings screen comes
        // back through onActivityResult.
        if (requestCode == 100)
        {
            // An empty result array, as when the request is interrupted, starts and stays false.
            // Any single denial stops the loop: [GRANTED, DENIED, GRANTED] becomes false at index
            // 1.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults)
            {
                if (grantResult != PackageManager.PERMISSION_GRANTED)
                {
                    granted = false;
                    break;
                }
            }
            if (granted)
            {

                openMainAfterDelay();

            }
            else
            {

                // this.permissions is needed because the method parameter of the same name shadows
                // the field.
                if (PermissionHelper.shouldShowRationaleCompat(this, this.permissions[0]) || PermissionHelper.shouldShowRationaleCompat(this, this.permissions[1]) || PermissionHelper.shouldShowRationaleCompat(this, this.permissions[2]))
                {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setMessage("Need Multiple Permissions");
                    alertDialog.setTitle("This app needs Camera and Location permissions.");
                    alertDialog.setPositiveButton("Grant", new RequestPermissionRetryListener(this));
                    alertDialog.setNegativeButton("Cancel", new RetryCancelListener(this));
                    alertDialog.show();

                }
                else
                {
                    // With no rationale left to show, only a toast appears and the activity stays
                    // on the splash layout.
                    Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                }


            }
        }
    }


    /**
     * Cancel button of the settings dialog; it only dismisses, and the user stays on the splash
     * screen.
     */
    class SettingsCancelListener implements DialogInterface.OnClickListener
    {
        final MultiplePermissionsActivity activity;

        SettingsCancelListener(MultiplePermissionsActivity activity)
        {
            this.activity = activity;
        }


        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.cancel();
        }
    }

    /**
     * Grant button of the settings dialog: it marks the visit, then opens this app's system detail
     * screen for a result.
     */
    class OpenSettingsListener implements DialogInterface.OnClickListener
    {
        final MultiplePermissionsActivity activity;

        OpenSettingsListener(MultiplePermissionsActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.cancel();
            // Set before leaving so onPostResume rechecks the camera on return.
            activity.settingsOpened = true;
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" URI with this app's package name points the settings intent at this
            // app's own detail page.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            i.setData(uri);
            // Request code 101 is the one onActivityResult matches.
            activity.startActivityForResult(i, 101);

            Toast.makeText(activity.getBaseContext(), "Go to Permissions to Grant  Camera and Location", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Cancel button of the first rationale dialog; it only dismisses.
     */
    class RationaleCancelListener implements DialogInterface.OnClickListener
    {
        final MultiplePermissionsActivity activity;

        RationaleCancelListener(MultiplePermissionsActivity activity)
        {
            this.activity = activity;

        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.cancel();
        }
    }

    /**
     * Cancel button of the retry dialog shown after a denial; it only dismisses.
     */
    class RetryCancelListener implements DialogInterface.OnClickListener
    {

        final MultiplePermissionsActivity activity;

        RetryCancelListener(MultiplePermissionsActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.cancel();
        }
    }

    /**
     * Grant button of the rationale dialog shown from onCreate. Using code 100 routes the reply
     * back through onRequestPermissionsResult.
     */
    class RequestPermissionListener implements DialogInterface.OnClickListener
    {
        final MultiplePermissionsActivity activity;

        RequestPermissionListener(MultiplePermissionsActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.cancel();
            ActivityCompat.requestPermissions(activity, activity.permissions, 100);
        }
    }

    /**
     * Grant button of the retry dialog. Because it also uses code 100, a further denial with a
     * rationale available shows the retry dialog again. The loop ends on grant, on cancel, or once
     * no rationale is allowed.
     */
    class RequestPermissionRetryListener implements DialogInterface.OnClickListener
    {
        final MultiplePermissionsActivity activity;

        RequestPermissionRetryListener(MultiplePermissionsActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.cancel();
            ActivityCompat.requestPermissions(activity, activity.permissions, 100);
        }
    }
}
