/*
 * Two no-argument callbacks, one for an OK press and one for a cancel press.
 */
package com.zenvinex.gesture.control.navigationgesture.listener;

public interface DeviceAdminEnableListener {
    void onOkClicked();
    void onCancelClicked();
}
