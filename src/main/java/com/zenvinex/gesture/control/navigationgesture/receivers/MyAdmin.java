package com.zenvinex.gesture.control.navigationgesture.receivers;

import android.app.admin.DeviceAdminReceiver;

// quản trị thiết bị, cần cho lockNow() khi tắt màn hình
public class MyAdmin extends DeviceAdminReceiver {
}
