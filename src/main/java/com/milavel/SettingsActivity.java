/*
 * Holds only the log tag "Settings"; the class extends nothing.
 */
package com.milavel;

public class SettingsActivity {
    public static final String TAG = "Settings";
}
