/*
 * Tests the gesture rows on MainActivity. Clicking a row opens a picker dialog for that gesture
 * slot. Picking an action writes an ActionObject to DBManager under the slot index and updates the
 * row text. Slot 0 is single tap, 1 is double tap and 3 is swipe up. Launching an app adds a
 * second dialog with an asynchronous search. Turning off the screen first needs an active device
 * admin.
 */
package com.zenvinex.gesture.control.navigationgesture.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvinex.gesture.control.navigationgesture.R;
import com.zenvinex.gesture.control.navigationgesture.activities.MainActivity;
import com.zenvinex.gesture.control.navigationgesture.databases.DBManager;
import com.zenvinex.gesture.control.navigationgesture.objects.ActionObject;
import com.zenvinex.gesture.control.navigationgesture.receivers.MyAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.zenvinex.gesture.control.navigationgesture.services.NavigationServiceTest.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GestureFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Resets all nine slots before the activity is built, so every row starts at "No action".
        for (int i = 0; i < 9; i++) {
            DBManager.INSTANCE.updateAction(i, new ActionObject("com.action.ACTION_NO_ACTION", ""));
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Dialog click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private String row(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedActionIsStoredAndShownOnTheRow() {
        // Slot 1 is preset to back before the dialog opens, so the dialog has to mark back with
        // the tick.
        DBManager.INSTANCE.updateAction(1, new ActionObject("com.action.ACTION_BACK", ""));
        Dialog dialog = click(R.id.layout_double);
        assertEquals("Double tap", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        ImageView rbBack = dialog.findViewById(R.id.rb_back);
        assertEquals(R.drawable.ic_tick, shadowOf(rbBack.getDrawable()).getCreatedFromResId());

        dialog.findViewById(R.id.layout_home).performClick();
        // Picking home rewrites slot 1, and the row text follows at once.
        assertEquals("com.action.ACTION_HOME", DBManager.INSTANCE.getActionObject(1).getAction());
        assertEquals("Home", row(activity, R.id.tv_action_double));
    }

    @Test
    public void launchAnAppListsSearchesAndStoresThePickedApp() {
        installApp("com.example.notes", "Notes");
        installApp("com.example.maps", "Maps");
        // AsyncTasks run inline, so the app list is loaded as soon as the picker opens.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(R.id.layout_single).findViewById(R.id.layout_launch_app).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView rvApp = picker.findViewById(R.id.rv_app);
        EditText search = picker.findViewById(R.id.edt_search);

        search.setText("zzz");
        shadowOf(getMainLooper()).idle();
        // A query that matches no label empties the list.
        assertEquals(0, rvApp.getAdapter().getItemCount());

        // typed quickly: both searches start before either finishes
        List<Runnable> searches = new ArrayList<>();
        // Queues each search task instead of running it, so both typed queries are pending
        // together.
        ShadowPausedAsyncTask.overrideExecutor(searches::add);
        search.setText("n");
        search.setText("no");
        // The tasks run in the order they were queued, so the "no" search finishes last.
        searches.forEach(Runnable::run);
        shadowOf(getMainLooper()).idle();
        // Once both searches finish, the list holds the single match.
        assertEquals(1, rvApp.getAdapter().getItemCount());
        rvApp.measure(0, 0);
        // The RecyclerView creates child views only after it is measured and laid out; without
        // this, getChildAt(0) would be null.
        rvApp.layout(0, 0, 1000, 1000);
        TextView label = rvApp.getChildAt(0).findViewById(R.id.tv_app_label);
        assertEquals("Notes", label.getText().toString());
        rvApp.getChildAt(0).performClick();

        // Tapping the app stores its package name as the data of slot 0, and the row shows the
        // app's label.
        assertEquals("com.example.notes", DBManager.INSTANCE.getActionObject(0).getData());
        assertEquals("Launch an app: Notes", row(activity, R.id.tv_action_single));
    }

    @Test
    public void turnOffScreenAsksForDeviceAdminAndClearsWhenItIsGone() {
        ShadowActivity shadowActivity = shadowOf(activity);
        click(R.id.layout_swipe_up).findViewById(R.id.layout_turn_off_screen).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Cancelling the explanation dialog starts no admin request.
        assertNull(shadowActivity.getNextStartedActivityForResult());

        click(R.id.layout_swipe_up).findViewById(R.id.layout_turn_off_screen).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ShadowActivity.IntentForResult request = shadowActivity.getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        // OK asks for device admin with request code 5.
        assertEquals(5, request.requestCode);

        shadowActivity.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // A cancelled admin request leaves the swipe-up row unset.
        assertEquals("No action", row(activity, R.id.tv_action_swipe_up));

        ComponentName admin = new ComponentName(activity, MyAdmin.class);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ShadowDevicePolicyManager shadowDevicePolicyManager = shadowOf(devicePolicyManager);
        shadowDevicePolicyManager.setActiveAdmin(admin);
        // With the admin active, RESULT_OK sets the row to "Turn off screen".
        shadowActivity.receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("Turn off screen", row(activity, R.id.tv_action_swipe_up));

        devicePolicyManager.removeActiveAdmin(admin);
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After the admin is removed, a newly built activity shows "No action". The stored action
        // for slot 3 is also cleared to an empty string, so the start-up check rewrites the
        // database and not only the row text.
        assertEquals("No action", row(reopened, R.id.tv_action_swipe_up));
        assertEquals("", DBManager.INSTANCE.getActionObject(3).getAction());
    }
}
