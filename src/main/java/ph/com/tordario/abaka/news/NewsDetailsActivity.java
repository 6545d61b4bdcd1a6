/*
 * Shows one news article passed in through intent extras and lets the user bookmark or share it.
 * onCreate builds the layout, adds a banner ad, fills the text and image from the extras, asks
 * NewsApi for recommended items and AdsApi for a category promo, and may show the shared
 * interstitial. Bookmarks live as a JSON array string under the preference key "sp_bookmarks",
 * which isBookmarked, saveBookmark and removeBookmark all read and rewrite. Sharing builds a short
 * Firebase Dynamic Link whose "id" query parameter MainFragmentActivity reads to reopen the
 * article.
 */
package ph.com.tordario.abaka.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import org.json.JSONArray;
import org.json.JSONObject;

import ph.com.tordario.abaka.AdsId;
import ph.com.tordario.abaka.MainActivity;
import ph.com.tordario.abaka.R;
import ph.com.tordario.abaka.SharedPreference;
import ph.com.tordario.abaka.ads.AdsApi;
import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;

public class NewsDetailsActivity extends AppCompatActivity {
    private TextView headLine;
    private TextView subHeadLine;
    private TextView content;
    private TextView itemUrl;
    private ImageView imageHeadLine;
    /**
     * The activity itself, used as the context for ads, Glide, preferences and toasts.
     */
    private Context mContext = this;
    private ImageButton back;
    /**
     * Keeps the launch extras so the click handlers saveBookmark and shareContent can read the
     * article after onCreate has returned.
     */
    private Bundle newsDetails;
    private ImageButton bookmark;
    private AdView mAdView;
    private ImageView adsPromo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        initiateLayout();
    }

    public void onBackPress(View view) {
        NewsDetailsActivity.this.finish();
    }

    private void initiateLayout() {
        // The banner is built in code and added to the adMobView container, so that view must be a
        // RelativeLayout or the cast throws.
        View bannerAdsContainer = findViewById(R.id.adMobView);
        AdView adView = new AdView(mContext);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdsId.BANNER_AD.getId());

        ((RelativeLayout) bannerAdsContainer).addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        headLine = findViewById(R.id.details_headline);
        subHeadLine = findViewById(R.id.details_source);
        content = findViewById(R.id.details_content);
        imageHeadLine = findViewById(R.id.details_image);
        itemUrl = findViewById(R.id.details_item_url);
        back = findViewById(R.id.sub_back);
        bookmark = findViewById(R.id.bookmark);
        adsPromo = findViewById(R.id.ads_promo);



        //set details
        Bundle extras = getIntent().getExtras();
        newsDetails = getIntent().getExtras();

        // This has to come after the bookmark button is found, because it sets that button's icon.
        checkIfBookmarked(extras.getString("id"));

        String headLineText = extras.getString("head_line");
        String contentText = extras.getString("content");
        String sourceText= extras.getString("source");
        String publish = extras.getString("published_at");
        String itemUrlText = extras.getString("item_url");
        String category = extras.getString("category");
        String image = extras.getString("image");

        // This local string hides the field of the same name. With category "Sports" and source
        // "Wire" it gives the line "Sports" and then "Source : Wire, @ " followed by the
        // published_at value.
        String newsDetails = String.format("%s\nSource : %s, @ %s", category, sourceText, publish);

        headLine.setText(headLineText);
        subHeadLine.setText(newsDetails);
        content.setText(contentText);
        itemUrl.setText(itemUrlText);

        //load image
        Glide.with(mContext).load(image).centerInside().into(imageHeadLine);

        getRecommended();
        // The category is passed as the flag for AdsApi.getAds, together with the promo image
        // view.
        getAds(mContext, category, adsPromo);

        //get ads
        if (MainActivity.viewCount == 3) {
            if (MainFragmentActivity.mInterstitialAd.isLoaded()) {
                MainFragmentActivity.mInterstitialAd.show();
            }
            MainActivity.viewCount = 0;
        }
    }

    public void getRecommended() {
        LinearLayout recommendedLayout = findViewById(R.id.linear_scroll_view);
        NewsApi newsApi = new NewsApi();
        newsApi.getRecommendedNews(mContext, recommendedLayout);
    }

    /**
     * Toggles the bookmark: an article already stored is removed, any other is appended to the
     * stored array, and the icon is switched to match.
     */
    public void saveBookmark(View view) {
            String sp_bookmarkNews = SharedPreference.getString("sp_bookmarks", mContext);

            JSONObject bookmarkNewsItem = new JSONObject();

            // Defaults to "" so a missing id is compared as an empty string rather than null.
            String newsId = newsDetails.getString("id", "");
            boolean isItExist = isBookmarked(newsId);

            if (isItExist) {
                removeBookmark(newsId);
                bookmark.setImageResource(R.drawable.ic_bookmark);
            } else {
                try {
                    JSONArray jsonArrayNews;
                    // Nothing stored yet gives an empty preference string, which JSONArray cannot
                    // parse, so a new array is started instead.
                    if ("".equals(sp_bookmarkNews)) {
                        jsonArrayNews = new JSONArray();
                    } else {
                        jsonArrayNews = new JSONArray(sp_bookmarkNews);
                    }

                    bookmarkNewsItem.put("id", newsId);
                    bookmarkNewsItem.put("headline", newsDetails.getString("head_line"));
                    bookmarkNewsItem.put("item_url",newsDetails.getString("item_url"));
                    bookmarkNewsItem.put("content", newsDetails.getString("content"));
                    bookmarkNewsItem.put("source", newsDetails.getString("source"));
                    bookmarkNewsItem.put("image", newsDetails.getString("image"));
                    // The unformatted "orig_date" extra is stored, not the display string shown in
                    // this screen.
                    bookmarkNewsItem.put("publishedAt", newsDetails.getString("orig_date"));
                    bookmarkNewsItem.put("category", newsDetails.getString("category"));

                    jsonArrayNews.put(bookmarkNewsItem);

                    SharedPreference.save("sp_bookmarks", jsonArrayNews.toString(), mContext);

                    bookmark.setImageResource(R.drawable.ic_bookmarked);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

    }

    /**
     * Returns false when nothing is stored, when the stored text does not parse or when no entry
     * carries this id.
     */
    private boolean isBookmarked(String newsId) {
            String sp_bookmarkNews = SharedPreference.getString("sp_bookmarks", mContext);
            // compare whole ids so an id contained in other text is not taken as bookmarked
            try {
                JSONArray newsArray = new JSONArray(sp_bookmarkNews);
                for (int i = 0; i < newsArray.length(); i++) {
                    if (newsId.equals(newsArray.getJSONObject(i).getString("id"))) {
                        return true;
                    }
                }
            } catch (Exception ignore) {

            }
            return false;
    }

    private void checkIfBookmarked(String newsId) {
        // The plain icon is set first so the screen shows "not bookmarked" unless the lookup finds
        // the id.
        bookmark.setImageResource(R.drawable.ic_bookmark);
        if (isBookmarked(newsId)) {
            bookmark.setImageResource(R.drawable.ic_bookmarked);
        }
    }

    /**
     * Drops only the first entry with this id, saves the shortened array and stops. When no entry
     * matches, nothing is written, and errors are ignored.
     */
    private void removeBookmark(String newsId) {
        try {
            String bookmark = SharedPreference.getString("sp_bookmarks", mContext);
            JSONArray newsArray = new JSONArray(bookmark);
            for (int i = 0; i < newsArray.length(); i++) {
                if (newsId.equals(newsArray.getJSONObject(i).getString("id"))) {
                    newsArray.remove(i);
                    SharedPreference.save("sp_bookmarks", newsArray.toString(), mContext);
                    return;
                }

            }
        } catch (Exception ignore) {

        }

    }

    public void shareContent(View view) {


        // Both values come from the launch extras kept in newsDetails.
        String id = newsDetails.getString("id");
        String head_line = newsDetails.getString("head_line");
        generateDynamicLinks(id, head_line);
    }

    private void getAds(Context context, String flag, ImageView promo) {
        AdsApi ads = new AdsApi();
        ads.getAds(context, flag, promo);
    }

    /**
     * The headline is encoded into the path. Headline "Big win?" with id 7 gives
     * ".../news/Big%20win%3F?id=7".
     * MainFragmentActivity reads the "id" query parameter back, so the id must stay in the query.
     */
    private void generateDynamicLinks(String id, String head_line) {
        String shareUrlEscape = String.format("http://news.example/news/%s?id=%s", Uri.encode(head_line), id);
        // Uri.encode already turns spaces in the headline into %20, so this replacement only
        // changes spaces that come from the id.
        String shareUrl = shareUrlEscape.replaceAll(" ", "%20");
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(shareUrl))
                .setDomainUriPrefix("https://share.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("ph.com.tordario.abaka")
                                .setMinimumVersion(1)
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(newsDetails.getString("head_line"))
                                .setImageUrl(Uri.parse(newsDetails.getString("image")))
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("ph.com.tordario.ios.abakabalita")
                .setAppStoreId("APP_STORE_ID")
                .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        // On success the short link is offered through a share chooser as plain
                        // text under the app name as subject; otherwise a long toast is shown and
                        // nothing is shared.
                        if (task.isSuccessful()) {
                            String subject = getString(R.string.app_name);
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            String shortLink = task.getResult().getShortLink().toString();
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            intent.putExtra(Intent.EXTRA_TEXT, shortLink);

                            startActivity(Intent.createChooser(intent, "Share With:"));
                        } else {
                            Toast.makeText(mContext, "Something went wrong in sharing content!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
