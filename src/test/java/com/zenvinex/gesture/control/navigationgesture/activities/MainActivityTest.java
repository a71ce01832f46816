/*
 * Drives MainActivity through its permission cards, storage dialogs and rate dialog. Robolectric
 * shadows stand in for the system settings pages: a test grants a permission through a shadow,
 * then feeds the result back with receiveResult or onRequestPermissionsResult. Each card's
 * visibility is then checked. The rate dialog's choices are checked against the started intent,
 * whether the activity finishes, and the flag stored in PreferenceUtils.
 */
package com.zenvinex.gesture.control.navigationgesture.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.zenvinex.gesture.control.navigationgesture.MyApplication;
import com.zenvinex.gesture.control.navigationgesture.R;
import com.zenvinex.gesture.control.navigationgesture.databases.DBManager;
import com.zenvinex.gesture.control.navigationgesture.objects.ActionObject;
import com.zenvinex.gesture.control.navigationgesture.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import static android.os.Looper.getMainLooper;
import static com.zenvinex.gesture.control.navigationgesture.services.NavigationServiceTest.connectedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The two storage permissions, in the order their results are passed back.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Resolves the manifest's launcher intent first, so a launcher entry that no longer points at
     * MainActivity fails here.
     */
    private MainActivity start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Clicks, then idles so that posted dialog work runs. The latest dialog may be an older one,
     * or null if none was ever shown.
     */
    private Dialog click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsPermissionCardsAndNineGestures() {
        // Resets all nine gesture slots, 0 to 8, so that every row shows "No action" whatever the
        // shared database held before.
        for (int i = 0; i < 9; i++) {
            DBManager.INSTANCE.updateAction(i, new ActionObject("com.action.ACTION_NO_ACTION", ""));
        }
        MainActivity activity = start();
        // The service runs under MyApplication, whose onCreate prepares the preferences and
        // database that the service reads.
        assertTrue(connectedService().getApplication() instanceof MyApplication);
        int[] rows = {R.id.tv_action_single, R.id.tv_action_double, R.id.tv_action_long_press,
                R.id.tv_action_swipe_up, R.id.tv_action_swipe_up_hold, R.id.tv_action_swipe_left,
                R.id.tv_action_swipe_left_hold, R.id.tv_action_swipe_right, R.id.tv_action_swipe_right_hold};
        for (int row : rows) {
            assertEquals("No action", ((TextView) activity.findViewById(row)).getText().toString());
        }
        // Nothing is granted at start, so all three cards are visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_overlay_permission).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_enable_access).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_accept_now).getVisibility());
    }

    @Test
    public void permissionCardsOpenTheSystemPagesAndHideOnceGranted() {
        MainActivity activity = start();
        ShadowActivity shadowActivity = shadowOf(activity);

        click(activity, R.id.tv_overlay_permission);
        ShadowActivity.IntentForResult overlay = shadowActivity.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Once overlays are allowed, the returned result hides the card as INVISIBLE, keeping its
        // space in the layout.
        shadowActivity.receiveResult(overlay.intent, 0, null);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_overlay_permission).getVisibility());

        click(activity, R.id.tv_enable_access);
        ShadowActivity.IntentForResult access = shadowActivity.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, access.intent.getAction());
        shadowActivity.receiveResult(access.intent, 0, null);
        // Returning from settings without enabling the service leaves the card visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_enable_access).getVisibility());
        // This package's service is listed second, after another entry and a colon, so the check
        // has to find it within a colon-separated list.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.example.reader/.ReaderService:" + activity.getPackageName() + "/.services.NavigationService");
        shadowActivity.receiveResult(access.intent, 0, null);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_enable_access).getVisibility());

        click(activity, R.id.tv_accept_now);
        // The storage request uses request code 2, and the same code is passed back with the grant
        // results.
        assertEquals(2, shadowActivity.getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        // Once both storage permissions are granted, the card is GONE rather than INVISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_accept_now).getVisibility());
    }

    @Test
    public void storageRefusedForGoodOffersSettingsOrExit() {
        MainActivity activity = start();
        ShadowActivity shadowActivity = shadowOf(activity);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        click(activity, R.id.tv_accept_now);
        activity.onRequestPermissionsResult(2, STORAGE, denied);
        shadowOf(getMainLooper()).idle();
        // After both permissions are denied, a dialog offers to open the settings page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_to_settings).performClick();
        ShadowActivity.IntentForResult settings = shadowActivity.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        // The settings page is this app's details screen, opened for result with request code 4.
        assertEquals(4, settings.requestCode);

        shadowActivity.receiveResult(settings.intent, 0, null);
        shadowOf(getMainLooper()).idle();
        // Coming back from settings with the permission still missing shows a dialog again, and
        // its exit button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogOpensTheStorePageLeavesOrStopsShowing() {
        MainActivity activity = start();
        activity.onBackPressed();
        // The back button opens the rate dialog instead of leaving; rating opens the store page
        // and keeps the activity open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Ticking "do not show again" and then "later" finishes the activity and stores false, so
        // the dialog stays hidden from then on.
        dialog.findViewById(R.id.layout_do_not_show_again).performClick();
        dialog.findViewById(R.id.tv_later).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceUtils.isShowRateDialog());

        MainActivity again = start();
        // Clearing the recorded dialogs makes the null below prove that no new dialog was shown.
        ShadowDialog.reset();
        again.onBackPressed();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
    }
}
