/*
 * Adds a 50dp-high Audience Network banner at the bottom of the activity and loads it, or does
 * nothing when no Facebook banner id is stored.
 */
package com.milavel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FbAds {

    public static void showBannerAd(Activity activity) {
        if (TextUtils.isEmpty(AdHelper.getFbBannerId(activity))) {
            return;
        }
        AdView adView = new AdView(activity, AdHelper.getFbBannerId(activity), AdSize.BANNER_HEIGHT_50);
        AdManager.addToScreen(activity, adView, Gravity.BOTTOM);
        adView.loadAd();
    }
}
