// Stand-in for Google Mobile Ads (not served here, and useless without its servers): an ad never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    // no ad comes, so the banner stays empty
    public void loadAd(AdRequest request) {
    }
}
