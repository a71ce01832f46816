/*
 * RequestPermissionFragment implements goToInfo by opening app settings and sureClicked by
 * broadcasting ACTION_FINISH_APP.
 */
package com.zenvinex.gesture.control.navigationgesture.listener;

public interface PermissionRequestListener {
    void goToInfo();
    void sureClicked();
}
