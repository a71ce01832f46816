/*
 * Holds the shared string constants for gestures (single tap, double tap, long tap, and swipe up,
 * left and right, each with a hold variant). It also holds constants for system actions such as
 * back, home, recent apps, notifications, power and settings, and for navigation bar commands that
 * update size or color and show or hide the bar. The nine gestures also get integer ids. Every
 * string shares the "com.action." prefix and is unique, so code can route on the string value.
 */
package com.zenvinex.gesture.control.navigationgesture.utils;

public class ActionUtils {
    /**
     * The nine gesture strings match the GESTURE_ID_* ints below one to one, in the same order.
     */
    public static final String ACTION_SINGLE_TAP = "com.action.ACTION_SINGLE_TAP";
    public static final String ACTION_DOUBLE_TAP = "com.action.ACTION_DOUBLE_TAP";
    public static final String ACTION_LONG_TAP = "com.action.ACTION_LONG_TAP";
    public static final String ACTION_SWIPE_UP = "com.action.ACTION_SWIPE_UP";
    public static final String ACTION_SWIPE_UP_HOLD = "com.action.ACTION_SWIPE_UP_HOLD";
    public static final String ACTION_SWIPE_LEFT = "com.action.ACTION_SWIPE_LEFT";
    public static final String ACTION_SWIPE_LEFT_HOLD = "com.action.ACTION_SWIPE_LEFT_HOLD";
    public static final String ACTION_SWIPE_RIGHT = "com.action.ACTION_SWIPE_RIGHT";
    public static final String ACTION_SWIPE_RIGHT_HOLD = "com.action.ACTION_SWIPE_RIGHT_HOLD";

    /**
     * These name the operations a gesture can be mapped to, as opposed to the gestures themselves.
     */
    public static final String ACTION_BACK = "com.action.ACTION_BACK";
    public static final String ACTION_HOME = "com.action.ACTION_HOME";
    public static final String ACTION_RECENT = "com.action.ACTION_RECENT";
    public static final String ACTION_NOTI = "com.action.ACTION_NOTI";
    public static final String ACTION_POWER = "com.action.ACTION_POWER";
    public static final String ACTION_TURN_OFF = "com.action.ACTION_TURN_OFF";
    public static final String ACTION_SETTING = "com.action.ACTION_SETTING";

    /**
     * These ask for the navigation bar to be redrawn with new size or color values.
     */
    public static final String ACTION_UPDATE_NAVIGATION_SIZE = "com.action.ACTION_UPDATE_NAVIGATION_SIZE";
    public static final String ACTION_UPDATE_NAVIGATION_COLOR = "com.action.ACTION_UPDATE_NAVIGATION_COLOR";

    public static final String ACTION_SHOW_NAVIGATION_BAR = "com.action.ACTION_SHOW_NAVIGATION_BAR";
    public static final String ACTION_HIDE_NAVIGATION_BAR = "com.action.ACTION_HIDE_NAVIGATION_BAR";
    public static final String ACTION_SPLIT_SCREEN = "com.action.ACTION_SPLIT_SCREEN";
    public static final String ACTION_NO_ACTION = "com.action.ACTION_NO_ACTION";
    public static final String ACTION_ADMIN_DISABLED = "com.action.ACTION_ADMIN_DISABLED";
    public static final String ACTION_LAUNCH_APP = "com.action.ACTION_LAUNCH_APP";
    public static final String ACTION_FINISH_APP = "com.action.ACTION_FINISH_APP";

    public static final String ACTION_UPDATE_MAIN_ACTIVITY = "com.action.ACTION_UPDATE_MAIN_ACTIVITY";

    /**
     * The ids run consecutively from 0 to 8, so they can index an array of nine per-gesture
     * entries. For example, GESTURE_ID_SWIPE_LEFT is 5 and matches ACTION_SWIPE_LEFT.
     */
    public static final int GESTURE_ID_SINGLE = 0;
    public static final int GESTURE_ID_DOUBLE = 1;
    public static final int GESTURE_ID_LONG_TAP = 2;
    public static final int GESTURE_ID_SWIPE_UP = 3;
    public static final int GESTURE_ID_SWIPE_UP_HOLD = 4;
    public static final int GESTURE_ID_SWIPE_LEFT = 5;
    public static final int GESTURE_ID_SWIPE_LEFT_HOLD = 6;
    public static final int GESTURE_ID_SWIPE_RIGHT = 7;
    public static final int GESTURE_ID_SWIPE_RIGHT_HOLD = 8;
}
