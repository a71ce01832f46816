// Stand-in for Unity Ads (not the real SDK): only the members this app calls.
// load() posts to the main looper, then the view takes its size and shows a "Test Ad" label.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerView extends FrameLayout {
    private final String placementId;
    private final UnityBannerSize size;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        setBackgroundColor(0xFFC8E6C9);
        this.placementId = placementId;
        this.size = size;
    }

    /**
     * Requests nothing, unlike Unity Ads, which fetches a banner over the network.
     */
    public void load() {
        post(new Runnable() {
            @Override
            public void run() {
                float density = getResources().getDisplayMetrics().density;
                setMinimumWidth((int) (size.getWidth() * density));
                setMinimumHeight((int) (size.getHeight() * density));
                TextView label = new TextView(getContext());
                label.setText("Test Ad: " + placementId);
                addView(label);
            }
        });
    }
}
