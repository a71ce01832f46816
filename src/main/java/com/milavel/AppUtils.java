package com.milavel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class AppUtils {

    // at most one interstitial per hour of the day; a yes uses up the current hour
    public static boolean isAdReady(Context context) {
        String key = UpdateManager.getHourKey(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        SharedPreferences preferences = UpdateManager.getAdHoursSharedPreference(context);
        if (preferences.getBoolean(key, false)) {
            return false;
        }
        preferences.edit().putBoolean(key, true).apply();
        return true;
    }
}
