/*
 * Shows a full-screen interstitial ad from one of three networks, chosen by the value of
 * AdHelper.getInterType: 1 for AdMob, 2 for Facebook Audience Network and 3 for Unity Ads; any
 * other value shows nothing. Each path waits for its ad to be ready, then shows a non-cancelable
 * spinner dialog, waits 2000 ms on a Handler and shows the ad. Network callbacks dismiss the
 * dialog when the ad opens, closes or fails. The static activity and unityAdCount fields carry
 * state into the Unity callbacks. The showBanner overloads pick a banner network by
 * AdHelper.getBannerType in the same way, with unknown values going to AdManager.
 */
package com.milavel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdFlags {

    public static final String TAG = "Ads";

    /**
     * The Unity branch creates its Handler in this method, and a no-argument Handler binds to the
     * calling thread's Looper. So this must run on a thread that has a Looper, such as the UI
     * thread.
     */
    public static void showInterstitial(final Activity activity) {
        // Kept static so the delayed Unity runnables can reach it. Each call overwrites it, so a
        // pending Unity show uses the activity from the latest call.
        AdFlags.activity = activity;
        // The dialog is local and captured by every listener below. It is only shown once an ad is
        // ready, so the early returns leave nothing on screen.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading advertisement...!");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);

        // The type is read again for each branch, so a value other than 1, 2 or 3 falls through
        // every branch and the method does nothing.
        if (AdHelper.getInterType(activity) == 1) {
            Logger.LOGI(SettingsActivity.TAG, "AM");
            // Both the readiness check and a non-empty AdMob unit id are required. If either
            // fails, the method returns without loading anything.
            if (!AppUtils.isAdReady(activity)) {
                return;
            }
            if (TextUtils.isEmpty(AdHelper.getInterAdsId(activity))) {
                return;
            }
            Logger.LOGI("TAG", "rdtsh");
            final com.google.android.gms.ads.InterstitialAd adMobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
            adMobInterstitialAd.setAdUnitId(AdHelper.getInterAdsId(activity));
            adMobInterstitialAd.loadAd(new AdRequest.Builder().build());
            adMobInterstitialAd.setAdListener(new AdListener() {
                                  @Override
                                  public void onAdLoaded() {
                                      progressDialog.show();
                                      Logger.LOGI("Ads", "DG-A show");
                                      // The dialog stays visible for about 2000 ms before show()
                                      // runs. onAdOpened then dismisses it.
                                      new Handler().postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              adMobInterstitialAd.show();
                                          }
                                      }, 2000);
                                  }

                                  @Override
                                  public void onAdFailedToLoad(int errorCode) {
                                      super.onAdFailedToLoad(errorCode);
                                      // The dialog is only shown in onAdLoaded, so on a load
                                      // failure it was never on screen and dismissing it has no
                                      // visible effect.
                                      progressDialog.dismiss();
                                  }

                                  @Override
                                  public void onAdClosed() {
                                      super.onAdClosed();
                                      progressDialog.dismiss();
                                  }

                                  @Override
                                  public void onAdLeftApplication() {
                                      super.onAdLeftApplication();
                                  }

                                  @Override
                                  public void onAdOpened() {
                                      super.onAdOpened();
                                      progressDialog.dismiss();
                                  }
                              }
            );
        } else if (AdHelper.getInterType(activity) == 2) {
            Logger.LOGI(SettingsActivity.TAG, "FB - " + AdHelper.getInterAdsId(activity) + " / " + AdHelper.getFbIntersId(activity));
            if (!AppUtils.isAdReady(activity)) {
                return;
            }
            if (TextUtils.isEmpty(AdHelper.getFbIntersId(activity))) {
                return;
            }
            // The Facebook ad is built with the id from getFbIntersId, not with the AdMob id that
            // the log line prints next to it.
            final InterstitialAd interstitialAd = new InterstitialAd(
                    activity,
                    AdHelper.getFbIntersId(activity));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e(TAG, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e(TAG, "Interstitial ad dismissed.");
                    // The ad is destroyed after it is dismissed. Each call to showInterstitial
                    // builds a new instance, so this one is never reused.
                    ad.destroy();
                    progressDialog.dismiss();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                    progressDialog.dismiss();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");

                    progressDialog.show();
                    Logger.LOGI("Ads", "DG-F show");
                    // This uses the same 2000 ms delay as the AdMob path. The dialog is dismissed
                    // later, in onInterstitialDismissed or onError.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show(); // Show the ad
                        }
                    }, 2000);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(TAG, "Interstitial ad impression logged!");
                }
            });

            // Loading starts only after the listener is attached, so onAdLoaded and onError both
            // reach it.
            interstitialAd.loadAd();
        } else if (AdHelper.getInterType(activity) == 3) {
            Logger.LOGI("Ads", "STA");

            // The counter is reset so that the next onUnityAdsReady is treated as the first event
            // of this call.
            unityAdCount = 0;
            // If Unity Ads is already ready from an earlier initialize, the ad is shown straight
            // away after the delay. In that case the same runnable also dismisses the dialog,
            // because this path has no listener.
            if (UnityAds.isReady()) {
                progressDialog.show();
                Logger.LOGI("Ads", "DG-U show");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UnityAds.show(AdFlags.activity);
                        progressDialog.dismiss();
                    }
                }, 2000);
            } else {
                // When Unity Ads is not ready, it is initialized with the getStartAppId value and
                // the show is triggered from onUnityAdsReady.
                UnityAds.initialize(activity, AdHelper.getStartAppId(activity), new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsStart(String placementId) {
                        // Start and finish both increment the counter, so later ready events do
                        // not show again. For example: ready with count 0 shows the ad, start
                        // makes it 1, finish makes it 2, and a second ready sees 2 and is skipped.
                        unityAdCount++;
                    }

                    @Override
                    public void onUnityAdsReady(String placementId) {
                        String TAG = "Unity-Ads";
                        Logger.LOGI(TAG, "Ready to show!!!!");
                        Logger.LOGI(TAG, unityAdCount + " count");
                        // Only the first ready event after the reset shows the dialog and the ad.
                        if (unityAdCount == 0) {
                            progressDialog.show();
                            Logger.LOGI("Ads", "DG-U-I show");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The ad is shown on the activity from the most recent
                                    // showInterstitial call, read through the static field.
                                    UnityAds.show(AdFlags.activity);
                                }
                            }, 2000);
                        }
                    }

                    @Override
                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                        progressDialog.dismiss();
                        unityAdCount++;
                        // Any finish state other than SKIPPED logs completion. The counter is
                        // incremented in every case.
                        if (finishState != UnityAds.FinishState.SKIPPED) {
                            Logger.LOGI("Unity-Ads", "Ads showing completed");
                        }
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Written by showInterstitial and read by the delayed Unity show runnables.
     */
    static Activity activity;
    /**
     * Reset to 0 on each Unity request and incremented on start and finish. Only a value of 0 lets
     * onUnityAdsReady show an ad.
     */
    static int unityAdCount;

    public static int bannerAdCount;

    /**
     * adType is passed only to the AdManager path. The Facebook and Unity paths ignore it.
     */
    public static void showBanner(Activity activity, int adType) {
        switch (AdHelper.getBannerType(activity)) {
            case 1:
                AdManager.showBanner(activity, adType);
                break;
            case 2:
                FbAds.showBannerAd(activity);
                break;
            case 3:
                SdkInitializer.prepareBanner3d(activity);
                break;
            default:
                AdManager.showBanner(activity, adType);
        }
    }

    /**
     * This uses the same dispatch as the overload above, except that AdManager places the banner
     * with showBannerAtBottom.
     */
    public static void showBanner(Activity activity) {
        switch (AdHelper.getBannerType(activity)) {
            case 1:
                AdManager.showBannerAtBottom(activity);
                break;
            case 2:
                FbAds.showBannerAd(activity);
                break;
            case 3:
                SdkInitializer.prepareBanner3d(activity);
                break;
            default:
                AdManager.showBannerAtBottom(activity);
        }
    }

}
