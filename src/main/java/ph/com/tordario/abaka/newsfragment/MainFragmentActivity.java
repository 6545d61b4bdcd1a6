/*
 * Hosts the bottom navigation and swaps one fragment at a time into the fragment_view container,
 * starting with the news list. At start it may open an article directly, either from an "id" extra
 * or from a Firebase Dynamic Link whose "id" query parameter was set when the article was shared.
 * It also keeps static state other classes use: the navigation view that scroll listeners slide
 * away, the interstitial that NewsDetailsActivity shows, and the adLoaded positions NewsAdapter
 * checks. The update check runs at create and resume, and its listener is removed on pause.
 */
package ph.com.tordario.abaka.newsfragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.ArrayList;
import java.util.List;

import ph.com.tordario.abaka.AdViewClass;
import ph.com.tordario.abaka.AdsId;
import ph.com.tordario.abaka.FirebaseCloudMessagingService;
import ph.com.tordario.abaka.ForceUpdateController;
import ph.com.tordario.abaka.R;
import ph.com.tordario.abaka.bookmark.BookmarkFragment;
import ph.com.tordario.abaka.horoscope.HoroscopeFragment;
import ph.com.tordario.abaka.lotto.LottoFragment;
import ph.com.tordario.abaka.settings.SettingFragment;
import ph.com.tordario.abaka.weather.WeatherFragment;

public class MainFragmentActivity extends AppCompatActivity {
    /**
     * Static so the static scroll helpers can reach it; they act on the view stored by the most
     * recent onCreate.
     */
    static BottomNavigationView bottomNavigationView;
    private Context mContext = this;
    public static AdLoader adLoader;
    public static InterstitialAd mInterstitialAd;
    /**
     * Positions, counted from 1, that NewsAdapter treats as already holding a native ad.
     */
    public static List<Integer> adLoaded = new ArrayList<>();
    ForceUpdateController updater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The id is looked up in the cached news list and the details screen started before this
        // activity even sets its layout.
        if (intent.hasExtra("id")) {
            String id = intent.getExtras().getString("id");
            NewsClass newsClass = new NewsClass(this);
            newsClass.getNewsById(id);

        }

        updater = new ForceUpdateController(this);
        updater.checkUpdate();
        setContentView(R.layout.activity_main_fragment);
        bottomNavigationView  = findViewById(R.id.fragment_navigation);

        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelected);
        bottomNavigationView.setItemIconTintList(null); //disable default tint color

        loadAds();
        // The news tab is loaded by default without going through the navigation listener.
        loadFragment(new NewsFragment(), "newsFragment");

        FirebaseCloudMessagingService cm = new FirebaseCloudMessagingService();
        cm.saveToken(getApplicationContext());


        // Reads any dynamic link the activity was opened with; a shared link carries the article
        // id as the "id" query parameter.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        // A null result means the launch carried no link, so nothing is opened.
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            NewsClass newsClass = new NewsClass(mContext);
                            newsClass.getNewsById(deepLink.getQueryParameter("id"));
                        }


                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });


    }

    /**
     * Maps each bottom tab to a new fragment and tag. An unknown item id leaves fragment null, so
     * loadFragment returns false and the tab is not shown as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelected = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment fragment = null;
            String fragmentTag = "";
            switch (item.getItemId()) {
                case R.id.main:
                    fragment = new NewsFragment();
                    fragmentTag = "newsFragment";
                    break;
                case R.id.horoscope:
                    fragment = new HoroscopeFragment();
                    fragmentTag = "horoscopeFragment";
                    break;
                case R.id.lotto:
                    fragment = new LottoFragment();
                    fragmentTag = "lottoFragment";
                    break;
                case R.id.bookmark:
                    fragment = new BookmarkFragment();
                    fragmentTag = "bookmarkFragment";
                    break;
                case R.id.settings:
                    fragment = new SettingFragment();
                    fragmentTag = "settingFragment";
                    break;
            }
            return loadFragment(fragment, fragmentTag);
        }
    };

    /**
     * replace keeps a single fragment in the container, and with no back stack entry the back key
     * leaves the activity. Returns false for a null fragment.
     */
    private boolean loadFragment(Fragment fragment, String tag) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_view, fragment, tag)
                    .commit();

            return true;
        }
        return false;
    }

    public void goToWeather(View view) {
        Fragment fragment = new WeatherFragment();
        loadFragment(fragment, "settingFragment");
    }

    /**
     * Hides the navigation bar on scrolls down and brings it back on scrolls up. A change of 5
     * pixels or less is ignored.
     */
    public static void scrollDetect(RecyclerView recyclerView) {

        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // With a bar 150 pixels high scrolled from 100 to 110, the bar slides to 260. It
                // then sits past its own height, so further downward scrolls start no new
                // animation.
                if (scrollY > (oldScrollY + 5) &&  bottomNavigationView.getTranslationY() <= bottomNavigationView.getHeight()) {
                    bottomNavigationView.animate().translationY(bottomNavigationView.getHeight() + scrollY).setDuration(1000);
                } else if (scrollY + 5 < oldScrollY && bottomNavigationView.getTranslationY() >= bottomNavigationView.getHeight()){
                    bottomNavigationView.animate().translationY(0).setDuration(1000);
                }
            }
        });
    }

    public static void hideBottomNav() {
        // Translation equal to the height sits on the edge that both scroll tests accept, so
        // either direction of scrolling can move it next.
        bottomNavigationView.animate().translationY(bottomNavigationView.getHeight()).setDuration(1000);
    }

    public static void showBottomNav() {
        bottomNavigationView.animate().translationY(0).setDuration(1000);
    }

    /**
     * Same rule as the RecyclerView version, for screens built on a ScrollView.
     */
    public static void scrollDetect(ScrollView scrollView) {

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (scrollY > (oldScrollY + 5) &&  bottomNavigationView.getTranslationY() <= bottomNavigationView.getHeight()) {
                    bottomNavigationView.animate().translationY(bottomNavigationView.getHeight() + scrollY).setDuration(1000);
                } else if (scrollY + 5 < oldScrollY && bottomNavigationView.getTranslationY() >= bottomNavigationView.getHeight()) {
                    bottomNavigationView.animate().translationY(0).setDuration(1000);
                }
            }
        });
    }

    public static void resetViewBottomNav() {
        bottomNavigationView.animate().translationY(0).setDuration(1000);
    }

    private void loadAds() {
        // The interstitial is built on the application context and shared through the static
        // field; it is requested once per onCreate.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(AdsId.INTERSTITIAL_AD.getId());
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdViewClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The update listener is detached while the screen is paused and set up again by
        // checkUpdate in onResume.
        updater.removeListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updater.checkUpdate();
    }
}
