/*
 * Reads the app's ad network choices and ad unit ids from one private preferences file. Each
 * getter opens that file again and returns a default when its key was never stored.
 */
package com.milavel;

import android.content.Context;
import android.content.SharedPreferences;

// Ad settings. By default AdMob, with AdMob's published test unit ids;
// Facebook (2) and Unity (3) need their type and ids stored here.
public class AdHelper {
    /**
     * Every getter reads from this file, so any code that sets these keys must write them to this
     * same file.
     */
    public static final String AD_PREFERENCE = "ad_preference";
    public static final String KEY_INTER_TYPE = "key_inter_type";
    public static final String KEY_BANNER_TYPE = "key_banner_type";
    public static final String KEY_INTER_ADS_ID = "key_inter_ads_id";
    public static final String KEY_BANNER_ADS_ID = "key_banner_ads_id";
    public static final String KEY_FB_INTERS_ID = "key_fb_inters_id";
    public static final String KEY_FB_BANNER_ID = "key_fb_banner_id";
    public static final String KEY_START_APP_ID = "key_start_app_id";

    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
     */
    public static SharedPreferences getAdSharedPreference(Context context) {
        return context.getSharedPreferences(AD_PREFERENCE, 0);
    }

    /**
     * An absent key gives type 1, which is AdMob according to the class comment; the same applies
     * to the banner type.
     */
    public static int getInterType(Context context) {
        return getAdSharedPreference(context).getInt(KEY_INTER_TYPE, 1);
    }

    public static int getBannerType(Context context) {
        return getAdSharedPreference(context).getInt(KEY_BANNER_TYPE, 1);
    }

    /**
     * The default is used only when the key is absent; a stored empty string comes back as it is.
     */
    public static String getInterAdsId(Context context) {
        return getAdSharedPreference(context).getString(KEY_INTER_ADS_ID, "ca-app-pub-3940256099942544/1033173712");
    }

    /**
     * AdManager.showAdView skips its banner when this returns an empty id.
     */
    public static String getBannerAdsId(Context context) {
        return getAdSharedPreference(context).getString(KEY_BANNER_ADS_ID, "ca-app-pub-3940256099942544/6300978111");
    }

    public static String getFbIntersId(Context context) {
        // The default is empty, and FbAds.showBannerAd returns early on an empty id, so there is
        // no Facebook banner until an id is stored.
        return getAdSharedPreference(context).getString(KEY_FB_INTERS_ID, "");
    }

    public static String getFbBannerId(Context context) {
        return getAdSharedPreference(context).getString(KEY_FB_BANNER_ID, "");
    }

    // Unity's game id
    public static String getStartAppId(Context context) {
        // SdkInitializer.prepareBanner3d checks this id and adds no Unity banner while it is
        // empty.
        return getAdSharedPreference(context).getString(KEY_START_APP_ID, "");
    }
}
