/*
 * Single no-argument callback for an OK press.
 */
package com.zenvinex.gesture.control.navigationgesture.listener;

public interface DisableDeviceAdminListener {
    void onOkClicked();
}
