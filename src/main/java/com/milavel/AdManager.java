/*
 * Builds an AdMob banner of the chosen size, attaches it above the activity's content at the top
 * or bottom edge, centred horizontally, and starts loading it. addToScreen is the common placement
 * step that the Facebook and Unity banner helpers call as well.
 */
package com.milavel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdManager {

    // adType: 1 banner, 2 large banner, 3 medium rectangle, at the top of the screen
    public static void showBanner(Activity activity, int adType) {
        // Any value other than 2 or 3 gives a standard banner; for example, 1, 0 and 7 all map to
        // BANNER.
        AdSize adSize = adType == 2 ? AdSize.LARGE_BANNER : adType == 3 ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER;
        showAdView(activity, adSize, Gravity.TOP);
    }

    public static void showBannerAtBottom(Activity activity) {
        showAdView(activity, AdSize.BANNER, Gravity.BOTTOM);
    }

    private static void showAdView(Activity activity, AdSize adSize, int gravity) {
        // An empty stored id stops here, before any view is created or attached.
        if (TextUtils.isEmpty(AdHelper.getBannerAdsId(activity))) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(AdHelper.getBannerAdsId(activity));
        // The view is attached before loadAd is called.
        addToScreen(activity, adView, gravity);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * android.R.id.content is a FrameLayout, so the banner overlays the existing layout and does
     * not push it aside. Each call adds a new view, so calling it twice stacks two banners at the
     * same edge.
     */
    static void addToScreen(Activity activity, View banner, int gravity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));
    }
}
