/*
 * Asks PermissionUtiles for the camera from a resumed activity and answers the system's request by
 * hand. A grant runs the caller's callback once; a denial leaves it unrun and shows a
 * MaterialDialog pointing to the settings page. requestAnswering does the request, the answer and
 * the looper runs, and granted counts the callback's runs.
 */
package com.ralbelio.base.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralbelio.ajjzr.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A screen asking for the camera through PermissionUtiles. */
public class PermissionUtilesTest extends AppTestSupport {

    private FragmentActivity screen;
    /**
     * JUnit makes a new instance per test, so this counter starts at 0 in each.
     */
    private int granted;

    @Before
    public void screen() {
        screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Makes the request and answers the system's permission dialog. */
    private void requestAnswering(int answer) {
        PermissionUtiles.getInstance().request(screen, Manifest.permission.CAMERA, "相机", () -> granted++);
        // Runs what the request posted, so the permission request has reached the activity before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Marks the permission as granted in the app too, so any check after the answer agrees
            // with the result delivered below.
            shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        }
        // Delivers the answer as the system would, with the request code and permission the
        // activity asked with.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer});
        // Runs what the answer posted, such as the callback or the dialog, before the test's
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedRunsTheCaller() {
        requestAnswering(PackageManager.PERMISSION_GRANTED);
        assertEquals(1, granted);
    }

    @Test
    public void deniedOffersTheSettingsPage() {
        requestAnswering(PackageManager.PERMISSION_DENIED);
        // On a denial the callback never ran, and the latest dialog is the one offering the
        // settings page.
        assertEquals(0, granted);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先授予app相机权限", dialog.getContentView().getText().toString());
        assertEquals("在设置中查看", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
    }
}
