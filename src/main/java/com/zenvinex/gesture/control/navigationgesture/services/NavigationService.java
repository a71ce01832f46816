/*
 * Runs as an accessibility service that floats a small bar at the bottom of the screen and turns
 * touches on it into system actions. Its own broadcast receiver shows, hides, resizes and
 * recolours the bar, and it also receives the gesture intents. The touch listener sorts each touch
 * into a single, double or long tap, or a swipe up, left or right with or without hold, then
 * broadcasts the matching intent. The receiver maps that intent to a gesture id for executeAction,
 * which reads the stored action from DBManager and runs it. Gesture state lives in static fields
 * shared by the touch listener and the delayed single-tap check.
 */
package com.zenvinex.gesture.control.navigationgesture.services;

import android.accessibilityservice.AccessibilityService;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import com.zenvinex.gesture.control.navigationgesture.R;
import com.zenvinex.gesture.control.navigationgesture.databases.DBManager;
import com.zenvinex.gesture.control.navigationgesture.receivers.MyAdmin;
import com.zenvinex.gesture.control.navigationgesture.utils.ActionUtils;
import com.zenvinex.gesture.control.navigationgesture.utils.PreferenceUtils;
import com.zenvinex.gesture.control.navigationgesture.utils.Utils;

import java.util.Objects;

public class NavigationService extends AccessibilityService {

    // khai báo thông tin cần thiết
    private Context mContext;
    /**
     * The bar window's layout. Its x and y are the live drag offsets, written on move and read
     * back on release to classify the swipe.
     */
    private WindowManager.LayoutParams params;
    private WindowManager windowManager;
    private View navigationView;
    private ImageView imNavigationBar;
    private BroadcastReceiver mReceiver;
    private DevicePolicyManager deviceManager;
    private ComponentName adminComponent;
    private GestureDetector myGesture;
    private Vibrator vibrator;
    /**
     * Set on touch-down. A release with no offset more than MAX_DURATION ms after this counts as a
     * long tap.
     */
    private long startTime;
    private static final int DEFAULT_LONG_PRESS_TIMEOUT = 500;
    private long duration;
    /**
     * 500 ms separates a tap from a long tap and a swipe from a swipe-and-hold.
     */
    private static final int MAX_DURATION = DEFAULT_LONG_PRESS_TIMEOUT;
    /**
     * Y_THRESH_HOLD and X_THRESH_HOLD cap how far the bar can be dragged, in pixels converted from
     * 25 dp. Both are zero until onCreate assigns them.
     */
    private static int Y_THRESH_HOLD;
    private static int X_THRESH_HOLD;
    /**
     * Movement beyond this distance (5 dp) on either axis marks the touch as moved, which rules
     * out a single or double tap.
     */
    private static int MIN_THRESH_HOLD;
    private static boolean pointDown = false;
    private static boolean pointMoved = false;
    /**
     * Set the first time a drag reaches a cap, so the vibration and the LIMITED_MILESTONE update
     * happen once per gesture. Cleared on release.
     */
    private static boolean limited = false;
    private static boolean confirmLongtap = false;
    /**
     * Start of hold timing. It is set at touch-down and moved to the moment a cap is first
     * reached; a release within MAX_DURATION of it is a plain swipe.
     */
    private static long LIMITED_MILESTONE = 0;
    /**
     * Time of the last tap release. The delayed single-tap check compares it with its own captured
     * copy to tell whether a newer tap replaced it.
     */
    private static long TOUCH_UP_MILESTONE = 0;
    /**
     * Holds 1 while a single tap waits for a possible second tap, and 0 otherwise.
     */
    private static int tapCount = 0;

    // hàm khi có event xảy ra
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    // hàm gọi khi ngắt dịch vụ
    @Override
    public void onInterrupt() {
        Log.e("MyService", "Service Interrupt");
    }

    // khi tạo service
    @Override
    public void onCreate() {
        super.onCreate();
        // khởi tạo các dịch vụ
        mContext = getBaseContext();
        deviceManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, MyAdmin.class);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Pixel thresholds depend on display density, so they are converted once from the context
        // here.
        Y_THRESH_HOLD = Utils.convertDpToPixel(25, mContext);
        X_THRESH_HOLD = Utils.convertDpToPixel(25, mContext);
        MIN_THRESH_HOLD = Utils.convertDpToPixel(5, mContext);
    }

    // Kết nối với dịch vụ
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Log.e("MyService", "Service connected");

        // Khởi tạo broadcast khi nhận lênh thay đổi cài đặt
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.ACTION_UPDATE_NAVIGATION_SIZE");
        filter.addAction("com.action.ACTION_UPDATE_NAVIGATION_COLOR");
        filter.addAction("com.action.ACTION_SHOW_NAVIGATION_BAR");
        filter.addAction("com.action.ACTION_HIDE_NAVIGATION_BAR");
        filter.addAction("com.action.ACTION_SINGLE_TAP");
        filter.addAction("com.action.ACTION_DOUBLE_TAP");
        filter.addAction("com.action.ACTION_LONG_TAP");
        filter.addAction("com.action.ACTION_SWIPE_UP");
        filter.addAction("com.action.ACTION_SWIPE_UP_HOLD");
        filter.addAction("com.action.ACTION_SWIPE_LEFT");
        filter.addAction("com.action.ACTION_SWIPE_LEFT_HOLD");
        filter.addAction("com.action.ACTION_SWIPE_RIGHT");
        filter.addAction("com.action.ACTION_SWIPE_RIGHT_HOLD");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                switch (Objects.requireNonNull(intent.getAction())) {
                    case "com.action.ACTION_SHOW_NAVIGATION_BAR":
                        // Order matters: addView needs params, and the bar's views can only be
                        // looked up after showNavigationBar has inflated navigationView.
                        initLayoutParams();
                        showNavigationBar();
                        initAndDeclareNavigation(navigationView, mContext);
                        PreferenceUtils.setServiceEnabled(true);
                        break;
                    case "com.action.ACTION_HIDE_NAVIGATION_BAR":
                        try {

                            // Removal throws if the view is not attached, for example on a hide
                            // without an earlier show. The catch keeps the receiver running.
                            windowManager.removeViewImmediate(navigationView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "com.action.ACTION_UPDATE_NAVIGATION_SIZE":
                        try {
                            // imNavigationBar stays null until the bar has been shown once; the
                            // catch absorbs that case and any other failure.
                            imNavigationBar.getLayoutParams().width = Utils.convertDpToPixel(PreferenceUtils.getBarWidth(), mContext);
                            imNavigationBar.getLayoutParams().height = Utils.convertDpToPixel(PreferenceUtils.getBarHeight(), mContext);
                            imNavigationBar.requestLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "com.action.ACTION_UPDATE_NAVIGATION_COLOR":
                        try {

                            // Reads colour and size from preferences again and installs a fresh
                            // touch listener, which replaces the previous one on the same view.
                            initAndDeclareNavigation(navigationView, mContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "com.action.ACTION_SINGLE_TAP":
                        // Each gesture intent maps to its ActionUtils gesture id, which
                        // executeAction uses as the DBManager key.
                        executeAction(ActionUtils.GESTURE_ID_SINGLE);
                        break;
                    case "com.action.ACTION_DOUBLE_TAP":
                        executeAction(ActionUtils.GESTURE_ID_DOUBLE);
                        break;
                    case "com.action.ACTION_LONG_TAP":
                        executeAction(ActionUtils.GESTURE_ID_LONG_TAP);
                        break;
                    case "com.action.ACTION_SWIPE_UP":
                        executeAction(ActionUtils.GESTURE_ID_SWIPE_UP);
                        break;
                    case "com.action.ACTION_SWIPE_UP_HOLD":
                        executeAction(ActionUtils.GESTURE_ID_SWIPE_UP_HOLD);
                        break;
                    case "com.action.ACTION_SWIPE_LEFT":
                        executeAction(ActionUtils.GESTURE_ID_SWIPE_LEFT);
                        break;
                    case "com.action.ACTION_SWIPE_LEFT_HOLD":
                        executeAction(ActionUtils.GESTURE_ID_SWIPE_LEFT_HOLD);
                        break;
                    case "com.action.ACTION_SWIPE_RIGHT":
                        executeAction(ActionUtils.GESTURE_ID_SWIPE_RIGHT);
                        break;
                    case "com.action.ACTION_SWIPE_RIGHT_HOLD":
                        executeAction(ActionUtils.GESTURE_ID_SWIPE_RIGHT_HOLD);
                        break;
                }
            }
        };
        // Registered only after the service connects; onDestroy unregisters it.
        registerReceiver(mReceiver, filter);
    }


    // Khởi tạo tham số hiển thị thanh navigation
    private void initLayoutParams() {
        params = new WindowManager.LayoutParams();
        // From API 26 (O), overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Not focusable keeps key input with the app underneath. Not touch modal lets touches
        // outside the bar's window reach the windows behind it. Watch outside touch asks for
        // ACTION_OUTSIDE events for those touches.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With BOTTOM gravity, a positive y lifts the window above the bottom edge, which is how
        // an upward drag is shown; x shifts the window away from the centre.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Zero offsets are the rest position that the release handler restores and tests for.
        params.x = 0;
        params.y = 0;
    }

    private void showNavigationBar() {
        // The view is inflated once and reused, so a hide followed by a show adds the same view
        // again.
        if (navigationView == null)
            navigationView = LayoutInflater.from(getBaseContext()).inflate(R.layout.navigation_view, null);
        windowManager.addView(navigationView, params);
    }

    // xử lý sự kiện trên thanh navigation
    private void initAndDeclareNavigation(View view, Context context) {
        imNavigationBar = view.findViewById(R.id.im_navigation_bar);

        int barColor = PreferenceUtils.getBarColorWithAlpha();
        // SRC_IN paints the stored colour, alpha included, over every non-transparent pixel of the
        // bar image and keeps its shape.
        imNavigationBar.setColorFilter(barColor, PorterDuff.Mode.SRC_IN);
        imNavigationBar.getLayoutParams().width = Utils.convertDpToPixel(PreferenceUtils.getBarWidth(), mContext);
        imNavigationBar.getLayoutParams().height = Utils.convertDpToPixel(PreferenceUtils.getBarHeight(), mContext);
        imNavigationBar.requestLayout();

        view.setOnTouchListener(new View.OnTouchListener() {
            // Window offset and raw finger position captured at touch-down; each move is measured
            // from them.
            private int initialX, xPrec = 0;
            private int initialY, yPrec = 0;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        pointDown = true;
                        confirmLongtap = false;
                        vibrator.vibrate(30);
                        startTime = System.currentTimeMillis();
                        // Starting here means a swipe that never reaches a cap is timed from
                        // touch-down.
                        LIMITED_MILESTONE = startTime;
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;

                    case MotionEvent.ACTION_UP:
                        pointDown = false;
                        // Offsets are read before the reset below; they are all that
                        // classification sees of the drag.
                        int finalXOffset = params.x;
                        int finalYOffset = params.y;
                        // With both offsets zero the touch is some kind of tap; otherwise it is a
                        // swipe.
                        if (!confirmLongtap)
                            if (finalXOffset == 0 && finalYOffset == 0) {
                                // Example: down at 0 ms and up at 600 ms with no offset gives a
                                // long tap, even if the finger drifted less than MIN_THRESH_HOLD.
                                if ((System.currentTimeMillis() - startTime > MAX_DURATION)) {
                                    Log.e("abcde", " long tap");
                                    vibrator.vibrate(20);
                                    mContext.sendBroadcast(new Intent("com.action.ACTION_LONG_TAP"));
                                    confirmLongtap = true;
                                } else {
                                    // A touch that moved but ended at zero offset, such as a
                                    // downward drag pinned at 0, fires nothing.
                                    if (!pointMoved) {
                                        // Example with a 300 ms double-tap timeout: the first
                                        // release at 1000 starts a pending single; a second
                                        // release at 1200 is 200 ms later, so it counts as a
                                        // double tap. Setting tapCount to 0 makes the pending
                                        // check at 1300 do nothing.
                                        if (tapCount == 1 && System.currentTimeMillis() - TOUCH_UP_MILESTONE < ViewConfiguration.getDoubleTapTimeout()) {
                                            tapCount = 0;
                                            mContext.sendBroadcast(new Intent("com.action.ACTION_DOUBLE_TAP"));
                                            Log.e("abcde", " double tap");
                                        } else {
                                            tapCount = 1;
                                            // Stored both in the static field and in a local, so
                                            // the delayed check can tell whether this release is
                                            // still the latest.
                                            final long touchUp = TOUCH_UP_MILESTONE = System.currentTimeMillis();
                                            v.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Example: taps at 1000 and 1400 with a 300 ms
                                                    // timeout. The check at 1300 fires a single tap for
                                                    // the first touch; the second release then finds
                                                    // tapCount 0 and starts its own pending single.
                                                    if (tapCount == 1 && TOUCH_UP_MILESTONE == touchUp) {
                                                        tapCount = 0;
                                                        mContext.sendBroadcast(new Intent("com.action.ACTION_SINGLE_TAP"));
                                                        Log.e("abcde", " single tap");
                                                    }
                                                }
                                            }, ViewConfiguration.getDoubleTapTimeout());
                                        }
                                    }
                                }
                            } else {
                                // A non-zero y can only mean an upward drag, since downward drags
                                // are pinned to 0. Each move zeroes the other axis, so x and y are
                                // never both non-zero here.
                                if (finalYOffset != 0) {
                                    // Example: down at 0 ms, cap reached at 150 ms, release at 400
                                    // ms gives 250 < 500, a plain swipe up. Release at 800 ms
                                    // gives 650, a swipe up and hold. If the cap is never reached,
                                    // timing runs from touch-down.
                                    if (System.currentTimeMillis() - LIMITED_MILESTONE < MAX_DURATION) {
                                        mContext.sendBroadcast(new Intent("com.action.ACTION_SWIPE_UP"));
                                        Log.e("abcde", " up");
                                    } else {
                                        mContext.sendBroadcast(new Intent("com.action.ACTION_SWIPE_UP_HOLD"));
                                        Log.e("abcde", " up hold");
                                    }
                                } else {
                                    // x is non-zero here: negative means a drag to the left,
                                    // positive a drag to the right.
                                    if (finalXOffset < 0) {
                                        if (System.currentTimeMillis() - LIMITED_MILESTONE < MAX_DURATION) {
                                            mContext.sendBroadcast(new Intent("com.action.ACTION_SWIPE_LEFT"));
                                            Log.e("abcde", " left");
                                        } else {
                                            mContext.sendBroadcast(new Intent("com.action.ACTION_SWIPE_LEFT_HOLD"));
                                            Log.e("abcde", " left hold");
                                        }
                                    } else {
                                        if (System.currentTimeMillis() - LIMITED_MILESTONE < MAX_DURATION) {
                                            mContext.sendBroadcast(new Intent("com.action.ACTION_SWIPE_RIGHT"));
                                            Log.e("abcde", " right");
                                        } else {
                                            mContext.sendBroadcast(new Intent("com.action.ACTION_SWIPE_RIGHT_HOLD"));
                                            Log.e("abcde", " right hold");
                                        }
                                    }
                                }
                            }
                        // Resetting the offsets and updating the window snaps the bar back to
                        // rest, so the next touch-down reads zero for initialX and initialY.
                        LIMITED_MILESTONE = 0;
                        params.x = 0;
                        params.y = 0;
                        windowManager.updateViewLayout(view, params);
                        limited = false;
                        pointMoved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // The new offset is the start offset plus the finger's travel. Y is
                        // negated because raw Y grows downward. Example: if 25 dp is 75 px, moving
                        // rawY from 2000 to 1950 gives yPrec 50 and the bar rises 50 px; at 1900,
                        // yPrec 100 is capped to 75.
                        xPrec = initialX + (int) (event.getRawX() - initialTouchX);
                        yPrec = -(initialY + (int) (event.getRawY() - initialTouchY));
                        if (Math.abs(xPrec) > MIN_THRESH_HOLD || Math.abs(yPrec) > MIN_THRESH_HOLD) {
                            if (!pointMoved) pointMoved = true;
                        }
                        // The larger axis picks the direction, and equal sizes go horizontal. The
                        // other axis is zeroed so the bar moves along one axis only.
                        if (Math.abs(xPrec) < Math.abs(yPrec)) {
                            if (yPrec < 0) params.y = 0;
                            else if (Math.abs(yPrec) <= Y_THRESH_HOLD)
                                params.y = yPrec;
                            else params.y = Y_THRESH_HOLD;
                            params.x = 0;
                            windowManager.updateViewLayout(view, params);
                            // At the cap for the first time in this gesture: vibrate and restart
                            // the hold timer.
                            if (params.y == Y_THRESH_HOLD) {
                                if (!limited) {
                                    limited = true;
                                    vibrator.vibrate(20);
                                    LIMITED_MILESTONE = System.currentTimeMillis();
                                }
                            }
                        } else {
                            // Caps x at ±X_THRESH_HOLD and keeps its sign.
                            if (Math.abs(xPrec) <= X_THRESH_HOLD)
                                params.x = xPrec;
                            else if (xPrec < 0) params.x = -X_THRESH_HOLD;
                            else params.x = X_THRESH_HOLD;
                            params.y = 0;
                            windowManager.updateViewLayout(view, params);
                            if ((Math.abs(params.x) == X_THRESH_HOLD)) {
                                if (!limited) {
                                    limited = true;
                                    vibrator.vibrate(20);
                                    LIMITED_MILESTONE = System.currentTimeMillis();
                                }
                            }
                        }
                        return true;
                }
                // Any other action, including ACTION_OUTSIDE from the watch-outside flag, is not
                // consumed and changes no state.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        // mReceiver is null if the service is destroyed before onServiceConnected runs.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        // Only an attached view is removed, since removeViewImmediate throws for a view that is
        // not attached.
        if (navigationView != null && navigationView.isAttachedToWindow())
            windowManager.removeViewImmediate(navigationView);
        super.onDestroy();
        Log.e("MyService", "Service destroyed");
    }

    // xử lí hàm khi người dùng tạo cử chỉ
    private void executeAction(int positionAction) {
        // positionAction is a gesture id, and the action string stored for it selects the
        // behaviour.
        String action = DBManager.INSTANCE.getActionObject(positionAction).getAction();

        switch (action) {
            case "com.action.ACTION_HOME":
                performGlobalAction(GLOBAL_ACTION_HOME);
                break;
            case "com.action.ACTION_BACK":
                performGlobalAction(GLOBAL_ACTION_BACK);
                break;
            case "com.action.ACTION_RECENT":
                performGlobalAction(GLOBAL_ACTION_RECENTS);
                break;
            case "com.action.ACTION_POWER":
                // The power dialog global action exists only from API 21 (LOLLIPOP); older
                // versions do nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                }
                break;
            case "com.action.ACTION_NOTI":
                performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case "com.action.ACTION_SETTING":
                performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
                break;
            case "com.action.ACTION_SPLIT_SCREEN":
                // The split-screen toggle exists only from API 24 (N).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
                }
                break;
            case "com.action.ACTION_TURN_OFF":
                // lockNow needs the MyAdmin component to be an active device admin; without it
                // this action does nothing.
                if (deviceManager.isAdminActive(adminComponent))
                    deviceManager.lockNow();
                break;
            case "com.action.ACTION_LAUNCH_APP":
                // For a launch action, the stored data field holds the package name, and an empty
                // name skips the launch.
                String packageName = DBManager.INSTANCE.getActionObject(positionAction).getData();
                if (!packageName.equals("")) {
                    try {

                        // getLaunchIntentForPackage returns null for a package with no launcher
                        // entry, and the exception that follows is caught. FLAG_ACTIVITY_NEW_TASK
                        // is required to start an activity from a service.
                        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // The no-action string and any unknown string both do nothing.
            case "com.action.ACTION_NO_ACTION":
                break;
            default:
                break;
        }
    }

}
