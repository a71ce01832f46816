/*
 * Lets the user pick an action for each of nine gestures and shows the current choice beside each
 * row. Each row's title is read from DBManager.INSTANCE through getActionTitleFromID, and tapping
 * a row opens PickActionDialog for that gesture. Each stored choice is followed by declareUI, so
 * the titles match storage. Turning the screen off needs this app to be an active device admin;
 * without it the user is asked to enable admin, and the action is stored only when
 * onActivityResult sees request code 5 with admin active. Launching an app goes through
 * PickAppDialog and stores the chosen package name as the action's data.
 */
package com.zenvinex.gesture.control.navigationgesture.fragments;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinex.gesture.control.navigationgesture.R;
import com.zenvinex.gesture.control.navigationgesture.databases.DBManager;
import com.zenvinex.gesture.control.navigationgesture.dialogs.DeviceAdminEnableDialog;
import com.zenvinex.gesture.control.navigationgesture.dialogs.PickActionDialog;
import com.zenvinex.gesture.control.navigationgesture.dialogs.PickAppDialog;
import com.zenvinex.gesture.control.navigationgesture.listener.DeviceAdminEnableListener;
import com.zenvinex.gesture.control.navigationgesture.listener.PickActionListener;
import com.zenvinex.gesture.control.navigationgesture.listener.PickAppListener;
import com.zenvinex.gesture.control.navigationgesture.objects.ActionObject;
import com.zenvinex.gesture.control.navigationgesture.receivers.MyAdmin;
import com.zenvinex.gesture.control.navigationgesture.utils.ActionUtils;
import com.zenvinex.gesture.control.navigationgesture.utils.Utils;

import java.util.Objects;

public class GestureFragment extends Fragment implements View.OnClickListener {
    private Context context;
    /**
     * Tappable rows, one per gesture; onClick maps each row's view id to a gesture id.
     */
    private LinearLayout layoutSingle, layoutDouble, layoutLongPress, layoutSwipeUp,
            layoutSwipeUpHold, layoutSwipeLeft, layoutSwipeLeftHold, layoutSwipeRight,
            layoutSwipeRightHold;
    /**
     * Title views paired with the rows above, filled by declareUI.
     */
    private TextView tvActionSingle, tvActionDouble, tvActionLongPress, tvActionSwipeUp,
            tvActionSwipeUpHold, tvActionSwipeLeft, tvActionSwipeLeftHold,
            tvActionSwipeRight, tvActionSwipeRightHold;
    /**
     * Used to check whether adminComponent is an active device admin before the turn-off action is
     * stored.
     */
    private DevicePolicyManager deviceManager;
    private ComponentName adminComponent;
    /**
     * Gesture of the last opened action picker, kept because the device-admin result in
     * onActivityResult carries no gesture id; stays -1 until a row is tapped.
     */
    private int currentGestureID = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws NullPointerException at once if the fragment is not attached; the
        // application context is kept rather than the activity.
        context = Objects.requireNonNull(getActivity()).getApplicationContext();
        deviceManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Names the MyAdmin receiver for both the isAdminActive checks and the add-admin request.
        adminComponent = new ComponentName(context, MyAdmin.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gesture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI must run first, since declareUI and initAction use the views it finds.
        initUI(view);
        declareUI();
        initAction();
    }

    private void initUI(View view) {
        layoutSingle = view.findViewById(R.id.layout_single);
        layoutDouble = view.findViewById(R.id.layout_double);
        layoutLongPress = view.findViewById(R.id.layout_long_press);
        layoutSwipeUp = view.findViewById(R.id.layout_swipe_up);
        layoutSwipeUpHold = view.findViewById(R.id.layout_swipe_up_hold);
        layoutSwipeLeft = view.findViewById(R.id.layout_swipe_left);
        layoutSwipeLeftHold = view.findViewById(R.id.layout_swipe_left_hold);
        layoutSwipeRight = view.findViewById(R.id.layout_swipe_right);
        layoutSwipeRightHold = view.findViewById(R.id.layout_swipe_right_hold);

        tvActionSingle = view.findViewById(R.id.tv_action_single);
        tvActionDouble = view.findViewById(R.id.tv_action_double);
        tvActionLongPress = view.findViewById(R.id.tv_action_long_press);
        tvActionSwipeUp = view.findViewById(R.id.tv_action_swipe_up);
        tvActionSwipeUpHold = view.findViewById(R.id.tv_action_swipe_up_hold);
        tvActionSwipeLeft = view.findViewById(R.id.tv_action_swipe_left);
        tvActionSwipeLeftHold = view.findViewById(R.id.tv_action_swipe_left_hold);
        tvActionSwipeRight = view.findViewById(R.id.tv_action_swipe_right);
        tvActionSwipeRightHold = view.findViewById(R.id.tv_action_swipe_right_hold);
    }

    /**
     * Fills all nine titles from the stored actions; it is called again after each stored change,
     * so the screen matches storage.
     */
    private void declareUI() {
        tvActionSingle.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SINGLE));
        tvActionDouble.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_DOUBLE));
        tvActionLongPress.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_LONG_TAP));
        tvActionSwipeUp.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_UP));
        tvActionSwipeUpHold.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_UP_HOLD));
        tvActionSwipeLeft.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_LEFT));
        tvActionSwipeLeftHold.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_LEFT_HOLD));
        tvActionSwipeRight.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_RIGHT));
        tvActionSwipeRightHold.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_RIGHT_HOLD));

        // When admin is not active, DBManager.removeDeviceAdmin runs and all titles are read
        // again, so the rows show whatever that call left in storage.
        if (!deviceManager.isAdminActive(adminComponent)) {
            DBManager.INSTANCE.removeDeviceAdmin();
            tvActionSingle.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SINGLE));
            tvActionDouble.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_DOUBLE));
            tvActionLongPress.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_LONG_TAP));
            tvActionSwipeUp.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_UP));
            tvActionSwipeUpHold.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_UP_HOLD));
            tvActionSwipeLeft.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_LEFT));
            tvActionSwipeLeftHold.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_LEFT_HOLD));
            tvActionSwipeRight.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_RIGHT));
            tvActionSwipeRightHold.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_RIGHT_HOLD));
        }
    }

    private void initAction() {
        layoutSingle.setOnClickListener(this);
        layoutDouble.setOnClickListener(this);
        layoutLongPress.setOnClickListener(this);
        layoutSwipeUp.setOnClickListener(this);
        layoutSwipeUpHold.setOnClickListener(this);
        layoutSwipeLeft.setOnClickListener(this);
        layoutSwipeLeftHold.setOnClickListener(this);
        layoutSwipeRight.setOnClickListener(this);
        layoutSwipeRightHold.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.layout_double:
                showPickActionDialog(ActionUtils.GESTURE_ID_DOUBLE);
                break;
            case R.id.layout_long_press:
                showPickActionDialog(ActionUtils.GESTURE_ID_LONG_TAP);
                break;
            case R.id.layout_single:
                showPickActionDialog(ActionUtils.GESTURE_ID_SINGLE);
                break;
            case R.id.layout_swipe_up:
                showPickActionDialog(ActionUtils.GESTURE_ID_SWIPE_UP);
                break;
            case R.id.layout_swipe_up_hold:
                showPickActionDialog(ActionUtils.GESTURE_ID_SWIPE_UP_HOLD);
                break;
            case R.id.layout_swipe_left:
                showPickActionDialog(ActionUtils.GESTURE_ID_SWIPE_LEFT);
                break;
            case R.id.layout_swipe_left_hold:
                showPickActionDialog(ActionUtils.GESTURE_ID_SWIPE_LEFT_HOLD);
                break;
            case R.id.layout_swipe_right:
                showPickActionDialog(ActionUtils.GESTURE_ID_SWIPE_RIGHT);
                break;
            case R.id.layout_swipe_right_hold:
                showPickActionDialog(ActionUtils.GESTURE_ID_SWIPE_RIGHT_HOLD);
                break;
        }
    }

    private void showPickActionDialog(int gestureID) {
        // Remembered before the dialog opens, so a later device-admin result can be applied to
        // this gesture.
        currentGestureID = gestureID;
        PickActionDialog dialog = new PickActionDialog(getActivity(), gestureID,
                new PickActionListener() {
                    @Override
                    public void onActionPicked(int gestureID, ActionObject actionObject) {
                        // Stores the picked action, then rereads all titles.
                        DBManager.INSTANCE.updateAction(gestureID, actionObject);
                        declareUI();
                    }

                    @Override
                    public void onTurnOffScreenPicked(int gestureID) {
                        // With admin already active, the turn-off action is stored at once with
                        // empty data; otherwise nothing is stored here.
                        if (deviceManager.isAdminActive(adminComponent)) {
                            DBManager.INSTANCE.updateAction(gestureID,
                                    new ActionObject("com.action.ACTION_TURN_OFF", ""));
                            declareUI();
                        } else {
                            DeviceAdminEnableDialog deviceAdminDialog = new DeviceAdminEnableDialog(
                                    getActivity(), new DeviceAdminEnableListener() {
                                @Override
                                public void onOkClicked() {
                                    Intent intent = new Intent(
                                            DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                                            adminComponent);
                                    // Sent through the activity with code 5, the code
                                    // onActivityResult checks.
                                    getActivity().startActivityForResult(intent, 5);
                                }

                                // Cancelling stores nothing, so the gesture keeps its previous
                                // action.
                                @Override
                                public void onCancelClicked() {
                                    // no-op
                                }
                            });
                            deviceAdminDialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            deviceAdminDialog.getWindow().setWindowAnimations(R.style.DialogAnim);
                            deviceAdminDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            deviceAdminDialog.show();
                        }
                    }

                    @Override
                    public void onLaunchAppPicked(int gestureID) {
                        // A launch-app choice needs a package, so a second dialog collects it
                        // before anything is stored.
                        showPickAppDialog(gestureID);
                    }
                });
        // Transparent window background so only the layout's own drawing shows, with the shared
        // DialogAnim window animations.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.DialogAnim);
        // Window features must be requested before the content view is set, so this call comes
        // before show(), which triggers the dialog's onCreate.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    private void showPickAppDialog(final int gestureID) {
        PickAppDialog dialog = new PickAppDialog(getActivity(), new PickAppListener() {
            @Override
            public void onAppPicked(String pkg) {
                // Stores the launch action with the package name as data; getActionTitleFromID
                // later reads that data back to show the app's label.
                DBManager.INSTANCE.updateAction(gestureID, new ActionObject(
                        "com.action.ACTION_LAUNCH_APP", pkg));
                declareUI();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.DialogAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // Size is set after show(), once PickAppDialog's onCreate has set its content, making the
        // picker span the screen width at content height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Maps a gesture's stored action string to a display string; unknown actions fall back to the
     * no-action text. For a launch action with data "com.example.notes", the result is the
     * launch_an_app text, then ": ", then the label Utils.getApplicationLabel returns for that
     * package.
     */
    private String getActionTitleFromID(Context context, int id) {
        switch (DBManager.INSTANCE.getActionObject(id).getAction()) {
            case "com.action.ACTION_BACK":
                return context.getString(R.string.back);
            case "com.action.ACTION_HOME":
                return context.getString(R.string.home);
            case "com.action.ACTION_NO_ACTION":
                return context.getString(R.string.no_action);
            case "com.action.ACTION_NOTI":
                return context.getString(R.string.notifications);
            case "com.action.ACTION_SETTING":
                return context.getString(R.string.quick_settings);
            case "com.action.ACTION_TURN_OFF":
                return context.getString(R.string.turn_off_screen);
            case "com.action.ACTION_SPLIT_SCREEN":
                return context.getString(R.string.split_screen);
            case "com.action.ACTION_RECENT":
                return context.getString(R.string.recent_apps);
            case "com.action.ACTION_POWER":
                return context.getString(R.string.power_menu);
            case "com.action.ACTION_LAUNCH_APP":
                // Reads the stored action again for its data, which holds the package name saved
                // by showPickAppDialog.
                return context.getString(R.string.launch_an_app) + ": " + Utils.getApplicationLabel(this.context, DBManager.INSTANCE.getActionObject(id).getData());
            default:
                return context.getString(R.string.no_action);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 is the device-admin request started from onTurnOffScreenPicked; other
        // codes go to the superclass.
        switch (requestCode) {
            case 5:
                // Stores turn-off only if admin is now active; a refusal leaves the gesture's
                // action as it was.
                if (deviceManager.isAdminActive(adminComponent)) {
                    DBManager.INSTANCE.updateAction(currentGestureID,
                            new ActionObject("com.action.ACTION_TURN_OFF", ""));
                    declareUI();
                    // Announces the change by broadcasting this action string to any registered
                    // receiver.
                    context.sendBroadcast(new Intent("com.action.ACTION_UPDATE_MAIN_ACTIVITY"));
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
