/*
 * Covers the storage-permission flow that MainActivity runs at launch, and the one the game starts
 * through requestPermissionGrant. It checks the confirm dialog, the recorded system request, the
 * native message sent for each answer and the refusal notice. It also checks whether a later
 * launch asks again. No system dialog runs, so confirm clicks OK and returns the request
 * Robolectric recorded. Each test then answers by calling onRequestPermissionsResult itself.
 */
package com.calreto.blockjigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * The permission the launch asks for and that tests grant or request.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /** Clicks OK on the confirm dialog and returns the permission request it made. */
    private ShadowActivity.PermissionsRequest confirm(MainActivity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert dialog must be the confirm prompt, matched by its message text.
        assertEquals(activity.getString(R.string.perm_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHost.idle();
        // Read after GameHost.idle, so the request reflects whatever the click led to.
        return shadowOf(activity).getLastRequestedPermission();
    }

    @Test
    public void firstLaunchAsksAndInitRunsOnce() {
        ActivityController<MainActivity> game = GameHost.launch();
        MainActivity activity = game.get();
        assertFalse(MainActivity.HavePermission());

        ShadowActivity.PermissionsRequest request = confirm(activity);
        assertEquals(STORAGE, request.requestedPermissions[0]);
        // Clicking OK already sends nativePermissionCheckComplete, before any answer is given.
        assertTrue(GameHost.told().contains("nativePermissionCheckComplete"));

        // The grant is put in the shadow application as well as in the result array, so the two
        // agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        GameHost.idle();
        assertTrue(MainActivity.HavePermission());
        // nativeInitComplete appears exactly once across the launch and the grant.
        assertEquals(1, Collections.frequency(GameHost.told(), "nativeInitComplete"));
        GameHost.close(game);
    }

    @Test
    public void refusalShowsTheNotice() {
        ActivityController<MainActivity> game = GameHost.launch();
        MainActivity activity = game.get();
        ShadowActivity.PermissionsRequest request = confirm(activity);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.perm_reject_msg), shadowOf(notice).getMessage().toString());
        // The refusal notice's positive button reads as the exit string.
        assertEquals(activity.getString(R.string.exit), notice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(MainActivity.HavePermission());

        int shown = ShadowDialog.getShownDialogs().size();
        // An answer with empty arrays, which the platform gives for an interrupted request, still
        // shows one more dialog.
        activity.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        GameHost.close(game);
    }

    @Test
    public void laterLaunchOnlyReadsTheState() {
        // A first launch closed without an answer shows only the confirm dialog; the relaunch adds
        // none and permission stays absent.
        GameHost.close(GameHost.launch());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ActivityController<MainActivity> game = GameHost.launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(MainActivity.HavePermission());
        GameHost.close(game);
    }

    @Test
    public void grantedLaunchAsksNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityController<MainActivity> game = GameHost.launch();
        // With the grant in place before launch, no dialog of any kind is shown.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(MainActivity.HavePermission());
        GameHost.close(game);
    }

    @Test
    public void gameRequestsAPermission() {
        ActivityController<MainActivity> game = GameHost.launch();
        MainActivity activity = game.get();

        // requestPermissionGrant goes straight to the system request, with no confirm dialog.
        MainActivity.requestPermissionGrant(STORAGE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(STORAGE, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denial is reported as the platform's PERMISSION_DENIED value, -1, followed by the
        // permission name.
        assertTrue(GameHost.told().contains("nativePermissionCheckResult -1 " + STORAGE));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Once the permission is granted, the request answers at once with 0 (PERMISSION_GRANTED),
        // and no result has to be fed in.
        MainActivity.requestPermissionGrant(STORAGE);
        assertTrue(GameHost.told().contains("nativePermissionCheckResult 0 " + STORAGE));
        GameHost.close(game);
    }
}
