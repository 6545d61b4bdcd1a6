package ph.com.tordario.abaka;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;

/**
 * Listener of the interstitial: once one is closed the next is loaded, so every third article can
 * offer one again.
 */
public class AdViewClass extends AdListener {
    @Override
    public void onAdClosed() {
        MainFragmentActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
