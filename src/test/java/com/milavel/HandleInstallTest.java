/*
 * Tests HandleInstall's package bookkeeping. Package-added and package-removed broadcasts are
 * handed to the manifest's receivers, after which the install set is read from HandleInstall's
 * shared preferences and the uninstall set through getUninstallSet. isInstalled is checked against
 * packages the package manager knows.
 */
package com.milavel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HandleInstallTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // as the system hands a package broadcast to the receivers the manifest declares for it
    // (Robolectric's own delivery drops the manifest filter's data scheme)
    private void deliver(String action) throws Exception {
        // The receiver records the package name carried by the package: URI, here
        // com.example.notes.
        Intent intent = new Intent(action, Uri.parse("package:com.example.notes"));
        int delivered = 0;
        for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, intent);
            delivered++;
        }
        // Exactly one receiver must match, so a filter that matches none or two fails here.
        assertEquals(1, delivered);
    }

    @Test
    public void uninstallMovesThePackageFromTheInstallSetToTheUninstallSet() throws Exception {
        deliver(Intent.ACTION_PACKAGE_ADDED);
        assertEquals(Collections.singleton("com.example.notes"), HandleInstall.getInstallSharePreference(context)
                .getStringSet(HandleInstall.KEY_PACKAGE_NAME_SET, null));

        deliver(Intent.ACTION_PACKAGE_REMOVED);
        // After removal the key still holds an empty set rather than null, and the name has moved
        // to the uninstall set.
        assertEquals(Collections.emptySet(), HandleInstall.getInstallSharePreference(context)
                .getStringSet(HandleInstall.KEY_PACKAGE_NAME_SET, null));
        assertEquals(Collections.singleton("com.example.notes"), HandleInstall.getUninstallSet(context));
    }

    @Test
    public void isInstalledAnswersFromThePackageManager() {
        assertTrue(HandleInstall.isInstalled(context, context.getPackageName()));
        // The example package was never installed in the shadow package manager, so it reports
        // false; the app's own package is always present.
        assertFalse(HandleInstall.isInstalled(context, "com.example.notes"));
    }
}
