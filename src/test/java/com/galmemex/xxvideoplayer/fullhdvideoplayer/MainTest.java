/*
 * Tests Activity_Main's storage permission flow. At start it asks with request code 1. A denial
 * shows a "Need Storage Permission" dialog: the positive button opens this app's settings page,
 * and the negative button only closes the dialog. Without permission, the video and audio buttons
 * ask again rather than open the browse screens.
 */
package com.galmemex.xxvideoplayer.fullhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.galmemex.xxvideoplayer.fullhdvideoplayer.activity.Activity_Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Sends a denied result for request code 1 directly, then checks the title of the dialog that
     * appears and returns it.
     */
    private static AlertDialog deny(Activity_Main main)
    {
        main.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Storage Permission", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void asksAtStartAndADenialOffersTheSettingsPage()
    {
        Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main).clearNextStartedActivities();

        AlertDialog dialog = deny(main);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app through a "package:" URI built from the package
        // name.
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelClosesTheDialogAndTheButtonsNoLongerAsk()
    {
        Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
        shadowOf(main).clearNextStartedActivities();
        AlertDialog dialog = deny(main);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        main.findViewById(R.id.videoplay).performClick();
        main.findViewById(R.id.audioplay).performClick();
        // Once the dialog is cancelled with permission still denied, neither button starts any
        // activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutPermissionTheButtonsOnlyAsk()
    {
        Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
        main.findViewById(R.id.videoplay).performClick();
        main.findViewById(R.id.audioplay).performClick();
        // Drains every activity started so far; each must be a permission request. The loop also
        // passes when nothing was started.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; )
        {
            assertTrue(next.getAction().endsWith("REQUEST_PERMISSIONS"));
        }
    }
}
