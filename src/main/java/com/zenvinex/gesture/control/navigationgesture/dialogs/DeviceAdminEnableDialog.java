/*
 * Two-button confirmation dialog. Its layout supplies the OK and Cancel views, and a tap on either
 * one closes the dialog and then calls onOkClicked or onCancelClicked on the listener.
 */
package com.zenvinex.gesture.control.navigationgesture.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenvinex.gesture.control.navigationgesture.R;
import com.zenvinex.gesture.control.navigationgesture.listener.DeviceAdminEnableListener;

public class DeviceAdminEnableDialog extends AlertDialog implements View.OnClickListener {
    private DeviceAdminEnableListener listener;

    public DeviceAdminEnableDialog(Context context, DeviceAdminEnableListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_admin_enable);
        // Click handlers are bound here, after setContentView, because the button views exist only
        // from this point.
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs, so the callback acts with the dialog
        // already closed; a view with any other id only dismisses.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_ok:
                listener.onOkClicked();
                break;
            case R.id.tv_cancel:
                listener.onCancelClicked();
                break;
        }
    }
}
