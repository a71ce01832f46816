/*
 * Wraps the app's default SharedPreferences in static getters and setters for the service-enabled
 * flag, the bar color, alpha, height and width, the rate-dialog flag and the first-launch flag.
 * initPreference must run before any other method, because every accessor uses the static field it
 * sets. Setters write with apply(), so the new value is visible to getters at once.
 */
package com.zenvinex.gesture.control.navigationgesture.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    /**
     * Null until initPreference runs. Any getter or setter called before that throws
     * NullPointerException.
     */
    private static SharedPreferences sharedPreferences;

    private static final String SHOW_RATE_DIALOG = "SHOW_RATE_DIALOG";
    private static final String SERVICE_ENABLED = "SERVICE_ENABLED";
    private static final String BAR_COLOR = "BAR_COLOR";
    private static final String BAR_ALPHA = "BAR_ALPHA";
    private static final String BAR_HEIGHT_DP = "BAR_HEIGHT_DP";
    private static final String BAR_WIDTH_DP = "BAR_WIDTH_DP";
    private static final String FIRST_LAUNCH = "FIRST_LAUNCH";

    public static void initPreference(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setServiceEnabled(boolean isEnabled) {
        sharedPreferences.edit().putBoolean(SERVICE_ENABLED, isEnabled).apply();
    }

    public static boolean isServiceEnabled() {
        return sharedPreferences.getBoolean(SERVICE_ENABLED, false);
    }

    public static void setBarColor(int color) {
        sharedPreferences.edit().putInt(BAR_COLOR, color).apply();
    }

    public static int getBarColor() {
        // Defaults to white when no color has been saved.
        return sharedPreferences.getInt(BAR_COLOR, Color.WHITE);
    }

    public static void setBarAlpha(int alpha) {
        sharedPreferences.edit().putInt(BAR_ALPHA, alpha).apply();
    }

    public static int getBarAlpha() {
        // Defaults to 255, which is fully opaque.
        return sharedPreferences.getInt(BAR_ALPHA, 255);
    }

    /**
     * The stored alpha replaces the color's own alpha byte. For example, red 0xFFFF0000 with a
     * stored alpha of 128 gives 0x80FF0000.
     */
    public static int getBarColorWithAlpha() {
        int color = getBarColor();
        return Color.argb(getBarAlpha(), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void setBarHeight(int height) {
        sharedPreferences.edit().putInt(BAR_HEIGHT_DP, height).apply();
    }

    public static int getBarHeight() {
        // Defaults to 10 when unset. The width below defaults to 100.
        return sharedPreferences.getInt(BAR_HEIGHT_DP, 10);
    }

    public static void setBarWidth(int width) {
        sharedPreferences.edit().putInt(BAR_WIDTH_DP, width).apply();
    }

    public static int getBarWidth() {
        return sharedPreferences.getInt(BAR_WIDTH_DP, 100);
    }

    public static void setShowRateDialog(boolean showRateDialog) {
        sharedPreferences.edit().putBoolean(SHOW_RATE_DIALOG, showRateDialog).apply();
    }

    public static boolean isShowRateDialog() {
        // Both this flag and isFirstLaunch read true until they are explicitly set to false.
        return sharedPreferences.getBoolean(SHOW_RATE_DIALOG, true);
    }

    public static void setFirstLaunch(boolean isFirstLaunch) {
        sharedPreferences.edit().putBoolean(FIRST_LAUNCH, isFirstLaunch).apply();
    }

    public static boolean isFirstLaunch() {
        return sharedPreferences.getBoolean(FIRST_LAUNCH, true);
    }
}
