/*
 * Keeps per-hour flags in their own private preferences file. AppUtils.isAdReady sets an hour's
 * flag when it allows an interstitial, and saveDisByHour clears that flag.
 */
package com.milavel;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdateManager {
    public static final String AD_HOURS_PREFERENCE = "ad_hours_preference";

    public static SharedPreferences getAdHoursSharedPreference(Context context) {
        return context.getSharedPreferences(AD_HOURS_PREFERENCE, 0);
    }

    /**
     * Hour 14 gives the key "key_shown_at_14"; the hour comes from Calendar.HOUR_OF_DAY, so at
     * most 24 keys, 0 to 23, are ever used.
     */
    public static String getHourKey(int hour) {
        return "key_shown_at_" + hour;
    }

    // frees that hour for an interstitial again
    public static void saveDisByHour(Context context, int hour) {
        getAdHoursSharedPreference(context).edit().putBoolean(getHourKey(hour), false).apply();
    }
}
