/*
 * On each broadcast it calls UpdateManager.saveDisByHour once for every hour index from 0 to 23,
 * covering all 24 slots in one pass.
 */
package com.milavel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DailyAlarmReceiver extends BroadcastReceiver {
    public static final String TAG = ScreenReceiver.class.getSimpleName();

    public static boolean wasScreenOn;

    @Override
    public void onReceive(Context context, Intent intent) {
        for (int i = 0; i < 24; i++) {
            UpdateManager.saveDisByHour(context, i);
        }
    }
}
