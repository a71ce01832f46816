// Stand-in for Facebook Audience Network (not the real SDK): only the members this app calls.
// loadAd posts to the main looper, then the view takes its height and shows a "Test Ad" label.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setBackgroundColor(0xFFBBDEFB);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void loadAd() {
        // Unlike the real SDK, which requests an ad over the network and reports to a listener,
        // this only posts a local height and label.
        post(new Runnable() {
            @Override
            public void run() {
                setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
                TextView label = new TextView(getContext());
                label.setText("Test Ad: " + placementId);
                addView(label);
            }
        });
    }
}
