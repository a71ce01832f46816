/*
 * Tests NavigationService together with MainActivity. The show-bar switch adds or removes an
 * overlay window that holds the bar, and the width and colour settings reach that window's image.
 * Touches dispatched on the bar run the actions stored for each gesture slot in DBManager.
 * connectedService and installApp are shared with the other test classes.
 */
package com.zenvinex.gesture.control.navigationgesture.services;

import android.accessibilityservice.AccessibilityService;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationServiceTest {
    private MainActivity activity;
    private NavigationService service;
    private WindowManager windowManager;

    // the accessibility service as the system binds it
    public static NavigationService connectedService() {
        NavigationService service = Robolectric.setupService(NavigationService.class);
        // Called explicitly after setupService, so the service's connection setup runs before any
        // test uses it.
        service.onServiceConnected();
        return service;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        service = connectedService();
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
    }

    // the bar's window among those the window manager holds, or null
    private View barWindow() {
        // The shadow window manager lists the views added through addView; the bar's window is the
        // one containing im_navigation_bar.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.findViewById(R.id.im_navigation_bar) != null) {
                return view;
            }
        }
        return null;
    }

    private View showBar() {
        ((Switch) activity.findViewById(R.id.sw_show_bar)).setChecked(true);
        // Idles so the work started by the switch adds the window before it is looked up.
        shadowOf(getMainLooper()).idle();
        return barWindow();
    }

    @Test
    public void switchShowsAndHidesTheBarOverOtherApps() {
        // With no width stored, the bar is 100 wide.
        assertEquals(100, showBar().findViewById(R.id.im_navigation_bar).getLayoutParams().width);

        ((Switch) activity.findViewById(R.id.sw_show_bar)).setChecked(false);
        shadowOf(getMainLooper()).idle();
        // Unchecking the switch removes the window.
        assertNull(barWindow());
    }

    @Test
    public void interruptKeepsTheBarWorkingAndDestroyReleasesIt() {
        service.onInterrupt();
        service.onInterrupt();
        // Two interrupts in a row still leave the bar able to show.
        assertNotNull(showBar());

        service.onDestroy();
        // onDestroy removes the window, and toggling the switch afterwards finds no bar, so a
        // destroyed service adds none.
        assertNull(barWindow());
        ((Switch) activity.findViewById(R.id.sw_show_bar)).setChecked(false);
        assertNull(showBar());
    }

    @Test
    public void widthAndPickedColorReachTheBar() {
        ImageView bar = showBar().findViewById(R.id.im_navigation_bar);
        SeekBar sbWidth = activity.findViewById(R.id.sb_width);
        sbWidth.setProgress(200);
        // setProgress from code is not treated as user input, so the listener is called directly
        // with fromUser set to true.
        activity.onProgressChanged(sbWidth, 200, true);
        shadowOf(getMainLooper()).idle();
        // A width of 200 is passed through unchanged to the bar's layout width.
        assertEquals(200, bar.getLayoutParams().width);

        activity.findViewById(R.id.tv_bar_color).performClick();
        shadowOf(getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar sbGreen = dialog.findViewById(R.id.sb_green);
        SeekBar sbBlue = dialog.findViewById(R.id.sb_blue);
        sbGreen.setProgress(0);
        sbBlue.setProgress(0);
        // The colour listener is called by hand with fromUser set to true, so the dialog
        // recomputes its colour from the three channels.
        shadowOf(sbBlue).getOnSeekBarChangeListener().onProgressChanged(sbBlue, 0, true);
        dialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(getMainLooper()).idle();
        // Green and blue at 0, with red left at its starting value, give opaque Color.RED, applied
        // as an SRC_IN tint.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), bar.getColorFilter());
    }

    // a launcher app installed on the phone
    public static void installApp(String packageName, String label) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        // nonLocalizedLabel gives the app the label that search and the rows display.
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(packageInfo);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter on a MainActivity component lets launcher queries and
        // launch-intent lookups find the package.
        packageManager.addIntentFilterForActivity(main, filter);
    }

    private void touch(View bar, int action, float x, float y) {
        // Down time is 0 and meta state is 0; only the action and position matter to the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    // the service times a press with System.currentTimeMillis(), which runs in real time here
    private void drag(View bar, float x, float y, long holdMillis) throws InterruptedException {
        // Every drag starts at (100, 500), so only the end point and hold time select the gesture.
        touch(bar, MotionEvent.ACTION_DOWN, 100, 500);
        touch(bar, MotionEvent.ACTION_MOVE, x, y);
        Thread.sleep(holdMillis);
        touch(bar, MotionEvent.ACTION_UP, x, y);
        // One second of looper time lets any delayed single-tap decision run before the test
        // checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void gesturesOnTheBarRunTheirStoredActions() throws InterruptedException {
        DBManager.INSTANCE.updateAction(0, new ActionObject("com.action.ACTION_HOME", ""));
        DBManager.INSTANCE.updateAction(1, new ActionObject("com.action.ACTION_BACK", ""));
        DBManager.INSTANCE.updateAction(2, new ActionObject("com.action.ACTION_TURN_OFF", ""));
        DBManager.INSTANCE.updateAction(3, new ActionObject("com.action.ACTION_LAUNCH_APP", "com.example.notes"));
        // Slot 6 is the swipe-left-with-hold row in the order that MainActivity shows the rows.
        DBManager.INSTANCE.updateAction(6, new ActionObject("com.action.ACTION_RECENT", ""));
        installApp("com.example.notes", "Notes");
        // An active admin is needed for the turn-off action to lock the screen.
        shadowOf((DevicePolicyManager) service.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(service, MyAdmin.class));
        View bar = showBar();

        drag(bar, 100, 500, 0);
        List<Integer> actions = shadowOf(service).getGlobalActionsPerformed();
        // A quick tap that does not move runs only the single-tap action, home.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_HOME), actions);

        touch(bar, MotionEvent.ACTION_DOWN, 100, 500);
        touch(bar, MotionEvent.ACTION_UP, 100, 500);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // A second tap within 100 ms of the first runs back, and the first tap does not also run
        // home.
        drag(bar, 100, 500, 0);
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_HOME, AccessibilityService.GLOBAL_ACTION_BACK), actions);

        drag(bar, 100, 500, 600);
        // Holding for 600 ms without moving is a long press, which locks the screen.
        assertTrue(((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());

        drag(bar, 100, 400, 0);
        // Moving up by 100 px with no hold runs slot 3, which launches the stored package.
        assertEquals("com.example.notes", shadowOf(service).getNextStartedActivity().getComponent().getPackageName());

        drag(bar, 0, 500, 600);
        assertEquals(AccessibilityService.GLOBAL_ACTION_RECENTS, (int) actions.get(2));
        // Moving left by 100 px held for 600 ms runs recents. Only three global actions are
        // recorded, because locking the screen and launching an app are not global actions.
        assertEquals(3, actions.size());
    }
}
