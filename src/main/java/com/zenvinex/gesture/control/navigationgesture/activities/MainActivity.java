/*
 * Settings screen for the navigation bar. A switch and three seek bars start from the values in
 * PreferenceUtils, and each user change is written back and announced with an update broadcast.
 * For its whole lifetime the activity also listens for a finish action and an ad action. It passes
 * activity and permission results on to its fragments and may show a rate dialog when the user
 * presses back.
 */
package com.zenvinex.gesture.control.navigationgesture.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.milavel.AdFlags;
import com.zenvinex.gesture.control.navigationgesture.R;
import com.zenvinex.gesture.control.navigationgesture.dialogs.ColorPickerDialog;
import com.zenvinex.gesture.control.navigationgesture.dialogs.RateDialog;
import com.zenvinex.gesture.control.navigationgesture.listener.ColorPickerListener;
import com.zenvinex.gesture.control.navigationgesture.listener.RateListener;
import com.zenvinex.gesture.control.navigationgesture.utils.ActionUtils;
import com.zenvinex.gesture.control.navigationgesture.utils.PreferenceUtils;

public class MainActivity extends FragmentActivity implements SeekBar.OnSeekBarChangeListener {
    private Switch swShowBar;
    private SeekBar sbWidth, sbHeight, sbOpacity;
    /**
     * Kept as a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initUI();
        declareUI();
        // Listeners are attached only after declareUI has set the stored values, so setChecked
        // there does not fire the switch listener and send a broadcast.
        initAction();

        IntentFilter filter = new IntentFilter();
        filter.addAction("show_ads_full");
        filter.addAction(ActionUtils.ACTION_FINISH_APP);
        // Given the filter above, the else branch runs only for "show_ads_full".
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ActionUtils.ACTION_FINISH_APP.equals(intent.getAction())) {
                    finish();
                } else {
                    AdFlags.showInterstitial(MainActivity.this);
                }
            }
        };
        // Registered in onCreate and removed in onDestroy, so a finish or ad broadcast is handled
        // even while the activity is in the background.
        registerReceiver(mReceiver, filter);
    }

    private void initUI() {
        swShowBar = findViewById(R.id.sw_show_bar);
        sbWidth = findViewById(R.id.sb_width);
        sbHeight = findViewById(R.id.sb_height);
        sbOpacity = findViewById(R.id.sb_opacity);
    }

    private void declareUI() {
        swShowBar.setChecked(PreferenceUtils.isServiceEnabled());
        sbWidth.setProgress(PreferenceUtils.getBarWidth());
        sbHeight.setProgress(PreferenceUtils.getBarHeight());
        sbOpacity.setProgress(PreferenceUtils.getBarAlpha());
    }

    private void initAction() {
        swShowBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching on only broadcasts the show request. Switching off writes false first
                // and then sends the hide broadcast.
                if (isChecked) {
                    sendBroadcast(new Intent(ActionUtils.ACTION_SHOW_NAVIGATION_BAR));
                } else {
                    PreferenceUtils.setServiceEnabled(false);
                    sendBroadcast(new Intent(ActionUtils.ACTION_HIDE_NAVIGATION_BAR));
                }
            }
        });
        // The activity is the one listener for all three bars, and onProgressChanged tells them
        // apart by view id.
        sbWidth.setOnSeekBarChangeListener(this);
        sbHeight.setOnSeekBarChangeListener(this);
        sbOpacity.setOnSeekBarChangeListener(this);
        findViewById(R.id.tv_bar_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPickerDialog();
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is false for programmatic setProgress calls, such as the initial values in
        // declareUI, so those are not saved or broadcast again.
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.sb_width:
                    PreferenceUtils.setBarWidth(progress);
                    sendBroadcast(new Intent(ActionUtils.ACTION_UPDATE_NAVIGATION_SIZE));
                    break;
                case R.id.sb_height:
                    PreferenceUtils.setBarHeight(progress);
                    sendBroadcast(new Intent(ActionUtils.ACTION_UPDATE_NAVIGATION_SIZE));
                    break;
                // Opacity is announced with the colour update, the same action the colour picker
                // sends, not the size update.
                case R.id.sb_opacity:
                    PreferenceUtils.setBarAlpha(progress);
                    sendBroadcast(new Intent(ActionUtils.ACTION_UPDATE_NAVIGATION_COLOR));
                    break;
            }
        }
    }

    /**
     * No work is needed when touch starts or stops, because each step is already saved in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Pressing OK saves the picked colour and then broadcasts the colour update; nothing here
     * reacts to any other way of closing the dialog.
     */
    private void showColorPickerDialog() {
        ColorPickerDialog dialog = new ColorPickerDialog(this, new ColorPickerListener() {
            @Override
            public void onOkClicked(int color) {
                PreferenceUtils.setBarColor(color);
                sendBroadcast(new Intent(ActionUtils.ACTION_UPDATE_NAVIGATION_COLOR));
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.DialogAnim);
        // The window feature has to be requested before show(), because showing the dialog runs
        // its onCreate, which sets the content view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    // các fragment gọi getActivity().startActivityForResult / requestPermissions
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment gets every result, whichever one started the request, so each fragment
        // must check requestCode itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // With the rate flag off, back gets the default handling. With it on, back only opens the
        // dialog: "later" finishes the activity, while "rate" opens the store listing and leaves
        // the activity open.
        if (!PreferenceUtils.isShowRateDialog()) {
            super.onBackPressed();
            return;
        }
        RateDialog dialog = new RateDialog(this, new RateListener() {
            @Override
            public void onRateClicked() {
                // The store listing address is built from this app's own package name.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }

            @Override
            public void onLaterClicked() {
                finish();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.DialogAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate; if it were left out, the receiver would
        // stay registered after the activity is gone.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
