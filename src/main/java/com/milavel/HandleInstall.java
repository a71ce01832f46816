/*
 * Listens for package-added and package-removed broadcasts and keeps two SharedPreferences string
 * sets of package names, one for installs and one for uninstalls. Both sets use the same key, in
 * different preference files. An added package joins the install set. A removed package leaves the
 * install set and joins the uninstall set. isInstalled ignores both sets and asks PackageManager
 * directly.
 */
package com.milavel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HandleInstall extends BroadcastReceiver {
    public static final String INSTALL_PREFERENCE = "install_preference";
    public static final String UNINSTALL_INFO_PREFERENCE = "uninstall_info_preference";
    public static final String KEY_PACKAGE_NAME_SET = "key_package_name_set";

    public HandleInstall() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For package broadcasts the data URI looks like "package:com.example.app", and its
        // scheme-specific part is the bare name "com.example.app".
        String packageName = getPackageName(intent);
        // The two actions are checked separately. A broadcast with any other action passes both
        // checks and changes nothing.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            if (!TextUtils.isEmpty(packageName)) {
                Logger.LOGI("Install", packageName);
                if (!TextUtils.isEmpty(packageName)) {
                    saveInstallPackageName(context, packageName);
                }
            }
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            if (!TextUtils.isEmpty(packageName)) {
                Logger.LOGI("Uninstall", packageName);
                if (!TextUtils.isEmpty(packageName)) {
                    removeInstallPackageName(context, packageName);

                }
            }
        }

    }

    /**
     * Expects the intent to carry a data URI, as package broadcasts do.
     */
    private static String getPackageName(Intent intent) {
        return intent.getData().getSchemeSpecificPart();
    }

    public static SharedPreferences getInstallSharePreference(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(INSTALL_PREFERENCE, 0);
    }

    public void saveInstallPackageName(Context context, String packageName) {
        // The null default tells a set that was never written apart from an empty one.
        Set<String> packageSet = getInstallSharePreference(context).getStringSet(KEY_PACKAGE_NAME_SET, null);
        if (packageSet == null) {
            packageSet = new HashSet<>();
        } else {
            // the stored set must not be modified in place
            packageSet = new HashSet<>(packageSet);
        }
        // The duplicate check ignores case, so a stored "com.A" blocks adding "com.a". In that
        // case the method returns without writing.
        for (String packageNameInSet : packageSet) {
            if (packageNameInSet.equalsIgnoreCase(packageName)) {
                return;
            }
        }

        packageSet.add(packageName);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        getInstallSharePreference(context).edit().putStringSet(KEY_PACKAGE_NAME_SET, packageSet).apply();

    }

    public static boolean isInstalled(Context context, String packageName) {

        PackageManager pm = context.getPackageManager();
        // Walks every installed application, so the cost grows with the number of apps. The name
        // comparison ignores case.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;


    }

    public static final SharedPreferences getUninstallSharedPreference(Context context) {
        return context.getSharedPreferences(UNINSTALL_INFO_PREFERENCE, 0);
    }

    public static Set<String> getUninstallSet(Context context) {
        // Returns null until the first uninstall is saved. The returned set belongs to
        // SharedPreferences and must not be modified.
        return getUninstallSharedPreference(context).getStringSet(KEY_PACKAGE_NAME_SET, null);
    }

    public static void saveUninstallPackageName(Context context, String packageName) {
        Set<String> packageSet = getUninstallSharedPreference(context).getStringSet(KEY_PACKAGE_NAME_SET, null);
        if (packageSet == null) {
            packageSet = new HashSet<>();
        } else {
            // the stored set must not be modified in place
            packageSet = new HashSet<>(packageSet);
        }
        for (String packageNameInSet : packageSet) {
            if (packageNameInSet.equalsIgnoreCase(packageName)) {
                return;
            }
        }
        packageSet.add(packageName);
        getUninstallSharedPreference(context).edit().putStringSet(KEY_PACKAGE_NAME_SET, packageSet).apply();
    }

    private void removeInstallPackageName(Context context, String packageName) {
        // the stored set must not be modified in place
        Set<String> packageSet = new HashSet<>(getInstallSharePreference(context).getStringSet(KEY_PACKAGE_NAME_SET, new HashSet<String>()));
        // Removal needs an exact, case-sensitive match. If the name is absent, the set is
        // unchanged but is still written back.
        packageSet.remove(packageName);
        getInstallSharePreference(context).edit().putStringSet(KEY_PACKAGE_NAME_SET, packageSet).apply();
        // The install set is updated first, then the name is added to the uninstall set.
        saveUninstallPackageName(context, packageName);
    }
}
