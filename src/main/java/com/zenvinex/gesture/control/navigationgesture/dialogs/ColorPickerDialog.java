/*
 * Dialog that edits the stored bar color through three seek bars, one each for red, green and
 * blue, and previews the result as a tint on an image. It starts from the saved bar color, and
 * each user drag rebuilds the color from all three bars. OK passes the final color to
 * ColorPickerListener. Both OK and Cancel broadcast a show_ads_full intent and close the dialog.
 */
package com.zenvinex.gesture.control.navigationgesture.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvinex.gesture.control.navigationgesture.R;
import com.zenvinex.gesture.control.navigationgesture.listener.ColorPickerListener;
import com.zenvinex.gesture.control.navigationgesture.utils.PreferenceUtils;

public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private Context context;
    private ColorPickerListener listener;
    private ImageView imColor;
    private SeekBar sbRed, sbGreen, sbBlue;
    private TextView tvCancel, tvOk;
    private int[] RGBs = new int[3];
    /**
     * Starts as the saved bar color and is replaced on each user drag. OK hands this value to the
     * listener, and Cancel discards it.
     */
    private int colorCreated;

    public ColorPickerDialog(Context context, ColorPickerListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color_picker);
        initViews();
        // Listeners are attached before declareUI sets the progress values, but onProgressChanged
        // ignores changes not made by the user, so loading the saved color does not rebuild it.
        initAction();
        declareUI();
    }

    private void initViews() {
        imColor = findViewById(R.id.im_color);
        sbRed = findViewById(R.id.sb_red);
        sbGreen = findViewById(R.id.sb_green);
        sbBlue = findViewById(R.id.sb_blue);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);
    }

    private int getColorFromRGBSeekbar() {
        int r = sbRed.getProgress();
        int g = sbGreen.getProgress();
        int b = sbBlue.getProgress();
        // Each bar runs from 0 to 255 once declareUI has run, which matches Color.rgb's channel
        // range. The result is always fully opaque.
        return Color.rgb(r, g, b);
    }

    private void initAction() {
        sbRed.setOnSeekBarChangeListener(this);
        sbGreen.setOnSeekBarChangeListener(this);
        sbBlue.setOnSeekBarChangeListener(this);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    private int[] getRGBFromColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return new int[]{red, green, blue};
    }

    private void declareUI() {
        colorCreated = PreferenceUtils.getBarColor();
        // MULTIPLY tints the preview image with the color instead of replacing its pixels.
        imColor.setColorFilter(colorCreated, PorterDuff.Mode.MULTIPLY);
        sbRed.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        sbRed.getThumb().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        sbGreen.getProgressDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
        sbGreen.getThumb().setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
        sbBlue.getProgressDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
        sbBlue.getThumb().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
        // The max must be raised before setProgress because a SeekBar's default max is 100. For
        // 0xFF3366CC the channels 51, 102 and 204 would otherwise be clamped to 51, 100 and 100.
        sbRed.setMax(255);
        sbGreen.setMax(255);
        sbBlue.setMax(255);
        RGBs = getRGBFromColor(colorCreated);
        sbRed.setProgress(RGBs[0]);
        sbGreen.setProgress(RGBs[1]);
        sbBlue.setProgress(RGBs[2]);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // All three cases read every bar. Dragging red to 255 while green and blue are at 0 gives
        // 0xFFFF0000.
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.sb_red:
                    colorCreated = getColorFromRGBSeekbar();
                    imColor.setColorFilter(colorCreated, PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.sb_green:
                    colorCreated = getColorFromRGBSeekbar();
                    imColor.setColorFilter(colorCreated, PorterDuff.Mode.MULTIPLY);
                    break;
                case R.id.sb_blue:
                    colorCreated = getColorFromRGBSeekbar();
                    imColor.setColorFilter(colorCreated, PorterDuff.Mode.MULTIPLY);
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_cancel:
                // Cancel closes without notifying the listener, so the saved color is left
                // unchanged here.
                context.sendBroadcast(new Intent("show_ads_full"));
                dismiss();
                break;
            case R.id.tv_ok:
                // The listener gets the color before the broadcast is sent and the dialog closes.
                listener.onOkClicked(colorCreated);
                context.sendBroadcast(new Intent("show_ads_full"));
                dismiss();
                break;
        }
    }
}
