/*
 * Robolectric tests that drive the ad code through a started MainActivity. Interstitials are
 * triggered by the "show_ads_full" broadcast and counted by log lines containing "shown" under
 * each network's tag. Banners are placed with AdFlags.showBanner and read back as the newest child
 * of the content view. The tests expect the network to follow integer types stored in AdHelper's
 * shared preferences: the default is AdMob, type 2 is Facebook and type 3 is Unity, each paired
 * with an ID stored under its key.
 */
package com.milavel;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.unity3d.services.banners.BannerView;
import com.zenvinex.gesture.control.navigationgesture.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdFlagsTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Writes the same type for interstitial and banner, so both follow one network, and stores one
     * ID. commit writes synchronously, so the next call already reads these values.
     */
    private void store(int type, String key, String id) {
        AdHelper.getAdSharedPreference(activity).edit().putInt(AdHelper.KEY_INTER_TYPE, type)
                .putInt(AdHelper.KEY_BANNER_TYPE, type).putString(key, id).commit();
    }

    // what the app sends after the colour picker closes
    private void showAdsFull() {
        activity.sendBroadcast(new Intent("show_ads_full"));
        // Five seconds of main-looper time let work that the receiver posts with a delay run
        // before the logs are counted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * Counts every matching log line, so a second show under the same tag raises the count to 2.
     */
    private long shown(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains("shown")).count();
    }

    @Test
    public void admobInterstitialByDefaultAtMostOneAnHour() {
        showAdsFull();
        assertEquals(1, shown("AdMob"));
        // The progress dialog shown before the ad is the latest dialog, and it must be dismissed
        // once the ad has shown.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());

        // A second broadcast in the same hour adds no AdMob line, so the count stays at 1.
        showAdsFull();
        assertEquals(1, shown("AdMob"));
    }

    @Test
    public void facebookAndUnityInterstitialsOnceTheirIdsAreStored() {
        store(2, AdHelper.KEY_FB_INTERS_ID, "fb_placement");
        showAdsFull();
        assertEquals(1, shown("FacebookAds"));

        // The Unity network is expected to take its ID from KEY_START_APP_ID.
        store(3, AdHelper.KEY_START_APP_ID, "1234567");
        showAdsFull();
        assertEquals(1, shown("UnityAds"));
        assertEquals(0, shown("AdMob"));
    }

    @Test
    public void emptyAdIdStopsTheInterstitial() {
        store(2, AdHelper.KEY_FB_INTERS_ID, "");
        showAdsFull();
        // With an empty ID there is no Facebook line and no dialog at all, so the ID check comes
        // before the progress dialog is created.
        assertEquals(0, shown("FacebookAds"));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    private View lastOnScreen() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Idles first, because the banner may be added by posted work; the last child is the most
        // recently added view.
        shadowOf(getMainLooper()).idle();
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bannerOfTheNamedNetworkGoesOnScreen() {
        AdFlags.showBanner(activity);
        View banner = lastOnScreen();
        assertTrue(banner instanceof AdView);
        // The default banner is an AdMob AdView anchored bottom-centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        AdFlags.showBanner(activity, 2);
        banner = lastOnScreen();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Position 2 puts the banner top-centre with a minimum height of 100 dp, compared in
        // pixels with a tolerance of 1; at density 2.0 that is 200 px.
        assertEquals(100 * activity.getResources().getDisplayMetrics().density, banner.getMinimumHeight(), 1);

        store(2, AdHelper.KEY_FB_BANNER_ID, "fb_banner");
        AdFlags.showBanner(activity);
        // Type 2 with a stored banner ID gives a Facebook AdView.
        assertTrue(lastOnScreen() instanceof com.facebook.ads.AdView);

        store(3, AdHelper.KEY_START_APP_ID, "1234567");
        AdFlags.showBanner(activity, 1);
        assertTrue(lastOnScreen() instanceof BannerView);
    }
}
