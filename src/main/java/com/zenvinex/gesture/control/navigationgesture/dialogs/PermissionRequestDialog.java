/*
 * Two-button dialog. Its layout supplies a settings view and an exit view, and a tap on either one
 * closes the dialog and then calls goToInfo or sureClicked on the listener.
 */
package com.zenvinex.gesture.control.navigationgesture.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenvinex.gesture.control.navigationgesture.R;
import com.zenvinex.gesture.control.navigationgesture.listener.PermissionRequestListener;

public class PermissionRequestDialog extends AlertDialog implements View.OnClickListener {
    private PermissionRequestListener listener;

    public PermissionRequestDialog(Context context, PermissionRequestListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_request);
        // Click handlers are bound here, after setContentView, because the button views exist only
        // from this point.
        findViewById(R.id.tv_go_to_settings).setOnClickListener(this);
        findViewById(R.id.tv_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs, so the callback acts with the dialog
        // already closed; a view with any other id only dismisses.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_go_to_settings:
                listener.goToInfo();
                break;
            case R.id.tv_exit:
                listener.sureClicked();
                break;
        }
    }
}
