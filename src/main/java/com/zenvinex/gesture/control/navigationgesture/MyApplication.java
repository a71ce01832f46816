package com.zenvinex.gesture.control.navigationgesture;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.milavel.DailyAlarmReceiver;
import com.zenvinex.gesture.control.navigationgesture.databases.DBManager;
import com.zenvinex.gesture.control.navigationgesture.utils.PreferenceUtils;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // dịch vụ trợ năng chạy cả khi không có màn hình nào mở
        PreferenceUtils.initPreference(this);
        DBManager.init(this);
        DBManager.INSTANCE.createNoneDatabase();

        // hẹn một lần: hẹn lại mỗi lần khởi động sẽ lùi lần chạy đầu thêm một ngày
        Intent dailyIntent = new Intent(this, DailyAlarmReceiver.class);
        if (PendingIntent.getBroadcast(this, 0, dailyIntent, PendingIntent.FLAG_NO_CREATE) == null) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Request code 0 and this same intent must match the FLAG_NO_CREATE lookup above, or
            // that check never finds the alarm and every start schedules again.
            PendingIntent dailyAlarm = PendingIntent.getBroadcast(this, 0,
                    dailyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC does not wake a sleeping device, and the first run comes a full day from now.
            alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, dailyAlarm);
        }
    }
}
