/*
 * Stateless helpers that work through a Context to read display density, system accessibility
 * settings, runtime permissions and installed-app labels. Each call reads the current system state
 * and caches nothing.
 */
package com.zenvinex.gesture.control.navigationgesture.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zenvinex.gesture.control.navigationgesture.services.NavigationService;

public class Utils {

    public static int convertDpToPixel(int dp, Context context) {
        // The pixel value is dp times density, rounded to the nearest integer. For example, 3dp at
        // density 2.625 is 7.875, which rounds to 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // dịch vụ NavigationService có trong danh sách dịch vụ trợ năng đang bật không
    public static boolean isAccessibilityServiceEnabled(Context context) {
        ComponentName service = new ComponentName(context, NavigationService.class);
        // The setting is a colon-separated list of flattened component names and may be null when
        // no service is enabled.
        String enabledServices = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabledServices != null) {
            for (String name : TextUtils.split(enabledServices, ":")) {
                // unflattenFromString expands the short ".Class" form, and equals compares both
                // package and class; a malformed entry gives null and never matches.
                if (service.equals(ComponentName.unflattenFromString(name))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns DENIED at the first permission not granted; an empty array returns GRANTED.
     */
    public static int checkPermission(String[] permissions, Context context) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return PackageManager.PERMISSION_DENIED;
            }
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    public static String getApplicationLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is unknown or not installed falls back to its own package name as the
            // label.
            return packageName;
        }
    }
}
