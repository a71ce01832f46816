/*
 * Checks the daily alarm that MyApplication schedules. The alarm repeats once a day, its broadcast
 * clears the hour flags set by AppUtils.isAdReady, and a later start of the app leaves its trigger
 * time unchanged.
 */
package com.milavel;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyAlarmReceiverTest {

    @Test
    public void dailyAlarmFreesTheHourForAdsAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppUtils.isAdReady(context));
        // The first call claims the current hour, so the second call in the same hour is refused.
        assertFalse(AppUtils.isAdReady(context));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Fires the alarm's PendingIntent; idling the looper delivers the broadcast to
        // DailyAlarmReceiver.
        alarm.operation.send();
        shadowOf(getMainLooper()).idle();
        assertTrue(AppUtils.isAdReady(context));

        // a later start of the app keeps the alarm's first run
        Thread.sleep(5);
        ((Application) context).onCreate();
        // The trigger time is unchanged, so the FLAG_NO_CREATE lookup found the existing alarm.
        // Rescheduling would have moved it by at least the 5 ms slept.
        assertEquals(alarm.getTriggerAtMs(), shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().getTriggerAtMs());
    }
}
