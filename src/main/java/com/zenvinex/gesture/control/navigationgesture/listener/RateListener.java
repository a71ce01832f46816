/*
 * Two no-argument callbacks, one for a rate press and one for a later press.
 */
package com.zenvinex.gesture.control.navigationgesture.listener;

public interface RateListener {
    void onRateClicked();
    void onLaterClicked();
}
