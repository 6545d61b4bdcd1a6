/*
 * Loads one native ad for a single news row and fills that row's headline once the ad arrives.
 * loadAd builds a new loader into the shared MainFragmentActivity.adLoader field, replacing any
 * earlier loader, and starts it. The loaded callback records the row, writes the ad headline into
 * the view given at construction, shows it and asks the adapter to redraw that row.
 */
package ph.com.tordario.abaka;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;
import ph.com.tordario.abaka.newsfragment.NewsAdapter;

/**
 * Loads one native ad for a news row and shows its headline in the row once it has come.
 */
public class NativeAd {
    private Context context;
    private View view;
    private NewsAdapter adapter;

    public NativeAd(Context context, View view, NewsAdapter adapter) {
        this.context = context;
        this.view = view;
        this.adapter = adapter;
    }

    /**
     * position is the adapter's zero-based row, captured by the callback, so an ad that arrives
     * late still marks the row it was asked for.
     */
    public void loadAd(final int position) {
        MainFragmentActivity.adLoader = new AdLoader.Builder(context, AdsId.NATIVE_AD.getId())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // NewsAdapter skips one-based positions that already hold an ad
                        MainFragmentActivity.adLoaded.add(position + 1);
                        TextView headline = view.findViewById(R.id.native_ad_headline);
                        headline.setText(unifiedNativeAd.getHeadline());
                        headline.setVisibility(View.VISIBLE);
                        // The redraw comes after the set entry and the headline, so the rebind
                        // sees both.
                        adapter.notifyItemChanged(position);
                    }
                })
                .build();
        MainFragmentActivity.adLoader.loadAd(new AdRequest.Builder().build());
    }
}
