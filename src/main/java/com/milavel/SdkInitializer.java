/*
 * Places a 320x50 Unity banner for the "banner" placement at the bottom of the activity and loads
 * it. It does nothing when no Unity game id is stored in AdHelper.
 */
package com.milavel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class SdkInitializer {
    public static final String UNITY_BANNER_PLACEMENT = "banner";

    public static void prepareBanner3d(Activity activity) {
        if (TextUtils.isEmpty(AdHelper.getStartAppId(activity))) {
            return;
        }
        BannerView bannerView = new BannerView(activity, UNITY_BANNER_PLACEMENT, new UnityBannerSize(320, 50));
        AdManager.addToScreen(activity, bannerView, Gravity.BOTTOM);
        bannerView.load();
    }
}
