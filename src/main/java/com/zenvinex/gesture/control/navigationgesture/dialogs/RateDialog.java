/*
 * Asks the user to rate, with a row that toggles a do-not-show-again checkbox. If the box is
 * checked, either button stores false through PreferenceUtils.setShowRateDialog. The button then
 * dismisses the dialog and only afterwards calls its listener method, rate or later.
 */
package com.zenvinex.gesture.control.navigationgesture.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zenvinex.gesture.control.navigationgesture.R;
import com.zenvinex.gesture.control.navigationgesture.listener.RateListener;
import com.zenvinex.gesture.control.navigationgesture.utils.PreferenceUtils;

public class RateDialog extends AlertDialog {
    private RateListener listener;
    private LinearLayout layoutDoNotShowAgain;
    private CheckBox cbDoNotShowAgain;

    public RateDialog(Context context, RateListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        cbDoNotShowAgain = findViewById(R.id.cb_do_not_show_again);
        layoutDoNotShowAgain = findViewById(R.id.layout_do_not_show_again);
        // Tapping anywhere on the row flips the checkbox, so the label area works as part of the
        // control.
        layoutDoNotShowAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbDoNotShowAgain.isChecked()) {
                    cbDoNotShowAgain.setChecked(false);
                } else {
                    cbDoNotShowAgain.setChecked(true);
                }
            }
        });
        findViewById(R.id.tv_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is written only when the box is checked; an unchecked box leaves
                // any stored value untouched.
                if (cbDoNotShowAgain.isChecked()) {
                    PreferenceUtils.setShowRateDialog(false);
                }
                dismiss();
                listener.onRateClicked();
            }
        });
        findViewById(R.id.tv_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same preference rule as the rate button; only the listener callback differs.
                if (cbDoNotShowAgain.isChecked()) {
                    PreferenceUtils.setShowRateDialog(false);
                }
                dismiss();
                listener.onLaterClicked();
            }
        });
    }
}
