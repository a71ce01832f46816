/*
 * Three callbacks that report a picked action object, a launch-app choice or a turn-off-screen
 * choice, each with its list position.
 */
package com.zenvinex.gesture.control.navigationgesture.listener;

import com.zenvinex.gesture.control.navigationgesture.objects.ActionObject;

public interface PickActionListener {
    void onActionPicked(int position, ActionObject actionObject);
    void onLaunchAppPicked(int position);
    void onTurnOffScreenPicked(int position);
}
