/*
 * Callback that carries a colour value when OK is pressed.
 */
package com.zenvinex.gesture.control.navigationgesture.listener;

public interface ColorPickerListener {
    void onOkClicked(int color);
}
