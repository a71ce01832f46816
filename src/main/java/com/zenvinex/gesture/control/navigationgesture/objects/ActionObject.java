package com.zenvinex.gesture.control.navigationgesture.objects;

import android.database.Cursor;

public class ActionObject {
    private String action;
    private String data;

    // một dòng của TABLE_ACTIONS: vị trí, tên hành động, dữ liệu
    public ActionObject(Cursor cursor) {
        this(cursor.getString(1), cursor.getString(2));
    }

    public ActionObject(String action, String data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
