/*
 * Dialog that lists ten actions for one gesture slot, ticks the one currently stored and reports
 * the user's choice. The constructor reads the slot's ActionObject from DBManager. onCreate then
 * finds the views, sets the title from the gesture id and the tick from the stored action name,
 * and attaches the click handlers. A click moves the tick, closes the dialog and hands the choice
 * to PickActionListener. Nothing here writes to the database, so storing the choice is left to the
 * listener.
 */
package com.zenvinex.gesture.control.navigationgesture.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinex.gesture.control.navigationgesture.R;
import com.zenvinex.gesture.control.navigationgesture.databases.DBManager;
import com.zenvinex.gesture.control.navigationgesture.listener.PickActionListener;
import com.zenvinex.gesture.control.navigationgesture.objects.ActionObject;
import com.zenvinex.gesture.control.navigationgesture.utils.ActionUtils;

public class PickActionDialog extends AlertDialog implements View.OnClickListener {
    private Context context;
    private PickActionListener listener;
    private ActionObject actionObject;
    /**
     * Serves both as the DBManager position and as the key that selects the title.
     */
    private int gestureID = -1;
    private TextView tvTitle;
    private LinearLayout layoutNoAction, layoutHome, layoutBack, layoutRecentApp, layoutPowerMenu,
            layoutNotification, layoutQuickSettings, layoutSplitScreen, layoutTurnOffScreen, layoutLaunchApp;
    /**
     * The index of each image in setImageViewState's array is the index used by declareUI and
     * onClick.
     */
    private ImageView rbNoAction, rbHome, rbBack, rbRecentApp, rbPowerMenu,
            rbNotification, rbQuickSettings, rbSplitScreen, rbTurnOffScreen, rbLaunchApp;

    public PickActionDialog(Context context, int gestureID, PickActionListener listener) {
        super(context);
        this.context = context;
        this.gestureID = gestureID;
        // Read once, at construction, so a change saved while this dialog exists is not shown.
        // getActionObject returns null for a position with no row, and declareUI calls getAction
        // on the result, so the slot must exist before the dialog is shown.
        actionObject = DBManager.INSTANCE.getActionObject(gestureID);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pick_action);
        // initViews must run first because declareUI and initAction use the fields it fills.
        initViews();
        declareUI();
        initAction();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        layoutNoAction = findViewById(R.id.layout_no_action);
        layoutHome = findViewById(R.id.layout_home);
        layoutBack = findViewById(R.id.layout_back);
        layoutRecentApp = findViewById(R.id.layout_recent_app);
        layoutPowerMenu = findViewById(R.id.layout_power_menu);
        layoutNotification = findViewById(R.id.layout_notification);
        layoutQuickSettings = findViewById(R.id.layout_quick_settings);
        // The views with the switch_keyboard ids are the split-screen choice, and onClick sends
        // the split-screen action for them.
        layoutSplitScreen = findViewById(R.id.layout_switch_keyboard);
        layoutTurnOffScreen = findViewById(R.id.layout_turn_off_screen);
        layoutLaunchApp = findViewById(R.id.layout_launch_app);
        rbNoAction = findViewById(R.id.rb_no_action);
        rbHome = findViewById(R.id.rb_home);
        rbBack = findViewById(R.id.rb_back);
        rbRecentApp = findViewById(R.id.rb_recent_app);
        rbPowerMenu = findViewById(R.id.rb_power_menu);
        rbNotification = findViewById(R.id.rb_notification);
        rbQuickSettings = findViewById(R.id.rb_quick_settings);
        rbSplitScreen = findViewById(R.id.rb_switch_keyboard);
        rbTurnOffScreen = findViewById(R.id.rb_turn_off_screen);
        rbLaunchApp = findViewById(R.id.rb_launch_app);
    }

    private void declareUI() {
        // A gesture id not listed here leaves the title set in the layout.
        switch (gestureID) {
            case ActionUtils.GESTURE_ID_SINGLE:
                tvTitle.setText(context.getString(R.string.single_tap));
                break;
            case ActionUtils.GESTURE_ID_DOUBLE:
                tvTitle.setText(context.getString(R.string.double_tap));
                break;
            case ActionUtils.GESTURE_ID_LONG_TAP:
                tvTitle.setText(context.getString(R.string.long_press));
                break;
            case ActionUtils.GESTURE_ID_SWIPE_UP:
                tvTitle.setText(context.getString(R.string.swipe_up));
                break;
            case ActionUtils.GESTURE_ID_SWIPE_UP_HOLD:
                tvTitle.setText(context.getString(R.string.swipe_up_and_hold));
                break;
            case ActionUtils.GESTURE_ID_SWIPE_LEFT:
                tvTitle.setText(context.getString(R.string.swipe_left));
                break;
            case ActionUtils.GESTURE_ID_SWIPE_LEFT_HOLD:
                tvTitle.setText(context.getString(R.string.swipe_left_and_hold));
                break;
            case ActionUtils.GESTURE_ID_SWIPE_RIGHT:
                tvTitle.setText(context.getString(R.string.swipe_right));
                break;
            case ActionUtils.GESTURE_ID_SWIPE_RIGHT_HOLD:
                tvTitle.setText(context.getString(R.string.swipe_right_and_hold));
                break;
        }
        // Any name not listed, such as the seeded no-action value or the empty name left by
        // clearDataAtPosition, ticks index 0.
        switch (actionObject.getAction()) {
            case "com.action.ACTION_HOME":
                setImageViewState(1);
                break;
            case "com.action.ACTION_BACK":
                setImageViewState(2);
                break;
            case "com.action.ACTION_RECENT":
                setImageViewState(3);
                break;
            case "com.action.ACTION_POWER":
                setImageViewState(4);
                break;
            case "com.action.ACTION_NOTI":
                setImageViewState(5);
                break;
            case "com.action.ACTION_SETTING":
                setImageViewState(6);
                break;
            case "com.action.ACTION_SPLIT_SCREEN":
                setImageViewState(7);
                break;
            case "com.action.ACTION_TURN_OFF":
                setImageViewState(8);
                break;
            case "com.action.ACTION_LAUNCH_APP":
                setImageViewState(9);
                break;
            default:
                setImageViewState(0);
                break;
        }
    }

    private void setImageViewState(int index) {
        // Order sets the meaning of each index: 0 no action, 1 home, 2 back, 3 recent apps, 4
        // power menu, 5 notification, 6 quick settings, 7 split screen, 8 turn off screen, 9
        // launch app.
        ImageView[] rbs = {rbNoAction, rbHome, rbBack, rbRecentApp, rbPowerMenu, rbNotification,
                rbQuickSettings, rbSplitScreen, rbTurnOffScreen, rbLaunchApp};
        try {
            // An index from 0 to 9 ticks exactly one image, and any other index leaves them all
            // unticked. With index 3 only rbRecentApp gets the tick. An exception, for example
            // from a view that was not found, is printed and ends the loop early.
            for (int i = 0; i < rbs.length; i++) {
                if (i == index)
                    rbs[i].setImageResource(R.drawable.ic_tick);
                else
                    rbs[i].setImageResource(R.drawable.ic_notick);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAction() {
        // Clicks are taken on the whole row layouts, not on the tick images.
        layoutNoAction.setOnClickListener(this);
        layoutHome.setOnClickListener(this);
        layoutBack.setOnClickListener(this);
        layoutRecentApp.setOnClickListener(this);
        layoutPowerMenu.setOnClickListener(this);
        layoutNotification.setOnClickListener(this);
        layoutQuickSettings.setOnClickListener(this);
        layoutSplitScreen.setOnClickListener(this);
        layoutTurnOffScreen.setOnClickListener(this);
        layoutLaunchApp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch ticks its row, dismisses the dialog, then notifies the listener. Ids not
        // listed are ignored.
        int id = view.getId();
        switch (id) {
            case R.id.layout_no_action:
                setImageViewState(0);
                dismiss();
                // Plain actions are sent as a new ActionObject with empty data, built from the
                // same names that declareUI matches.
                listener.onActionPicked(gestureID, new ActionObject("com.action.ACTION_NO_ACTION", ""));
                break;
            case R.id.layout_home:
                setImageViewState(1);
                dismiss();
                listener.onActionPicked(gestureID, new ActionObject("com.action.ACTION_HOME", ""));
                break;
            case R.id.layout_back:
                setImageViewState(2);
                dismiss();
                listener.onActionPicked(gestureID, new ActionObject("com.action.ACTION_BACK", ""));
                break;
            case R.id.layout_recent_app:
                setImageViewState(3);
                dismiss();
                listener.onActionPicked(gestureID, new ActionObject("com.action.ACTION_RECENT", ""));
                break;
            case R.id.layout_power_menu:
                setImageViewState(4);
                dismiss();
                listener.onActionPicked(gestureID, new ActionObject("com.action.ACTION_POWER", ""));
                break;
            case R.id.layout_notification:
                setImageViewState(5);
                dismiss();
                listener.onActionPicked(gestureID, new ActionObject("com.action.ACTION_NOTI", ""));
                break;
            case R.id.layout_quick_settings:
                setImageViewState(6);
                dismiss();
                listener.onActionPicked(gestureID, new ActionObject("com.action.ACTION_SETTING", ""));
                break;
            case R.id.layout_switch_keyboard:
                setImageViewState(7);
                dismiss();
                listener.onActionPicked(gestureID, new ActionObject("com.action.ACTION_SPLIT_SCREEN", ""));
                break;
            case R.id.layout_turn_off_screen:
                setImageViewState(8);
                dismiss();
                // Turn off screen and launch app pass only the gesture id, each to its own
                // listener method, so the listener builds and stores those actions itself.
                listener.onTurnOffScreenPicked(gestureID);
                break;
            case R.id.layout_launch_app:
                setImageViewState(9);
                dismiss();
                listener.onLaunchAppPicked(gestureID);
                break;
        }
    }
}
