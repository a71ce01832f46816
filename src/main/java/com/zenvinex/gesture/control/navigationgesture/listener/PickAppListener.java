/*
 * Callback that delivers a chosen package name.
 */
package com.zenvinex.gesture.control.navigationgesture.listener;

public interface PickAppListener {
    void onAppPicked(String packageName);
}
