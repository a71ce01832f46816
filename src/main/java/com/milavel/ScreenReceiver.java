/*
 * Mirrors the screen state into the static DailyAlarmReceiver.wasScreenOn flag: screen off sets it
 * false and screen on sets it true, and other actions leave it unchanged.
 */
package com.milavel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            DailyAlarmReceiver.wasScreenOn = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            DailyAlarmReceiver.wasScreenOn = true;
        }
    }
}
