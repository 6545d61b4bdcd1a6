/*
 * Robolectric tests of the news side against the stub servers. The screen is tall so that every
 * feed row is laid out as a child of the list. The tests cover the category feeds and refresh, the
 * COVID filter of the cached feed, and empty or bad replies and failures. They also cover date
 * formats, an article's details with its promo banner and recommended rows, the interstitial
 * count, analytics, bookmarks, sharing through a short link, and search. Each test starts from a
 * zeroed article count and a fresh main screen.
 */
package ph.com.tordario.abaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.AppHost.waitUntil;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ph.com.tordario.abaka.news.NewsDetailsActivity;
import ph.com.tordario.abaka.news.SearchNewsActivity;
import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;
import stubs.AppHost;
import stubs.Servers;

// The feed, an article, bookmarks, sharing, search and analytics.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsTest {
    private MainFragmentActivity main;

    @Before
    public void start() throws Exception {
        // viewCount is static and would carry over from earlier tests, so it is zeroed here for
        // the interstitial count to start at 0.
        MainActivity.viewCount = 0;
        main = AppHost.main(new Intent());
    }

    @After
    public void restoreData() {
        Servers.data = new File("stubs/data");
    }

    /**
     * Idles first so pending binds land, then reads the view of the given id in each child row.
     * Only rows that have been laid out are children, hence the tall screen.
     */
    private static List<String> texts(ViewGroup rows, int id) {
        AppHost.idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private List<String> feed() {
        return texts(AppHost.feed(main), R.id.news_headline);
    }

    private NewsDetailsActivity open(String headline) {
        RecyclerView feed = AppHost.feed(main);
        // Because every row is laid out, a headline's index in the text list is also its child
        // index in the list.
        int row = feed().indexOf(headline);
        feed.getChildAt(row).findViewById(R.id.news_headline).performClick();
        return AppHost.next(main, NewsDetailsActivity.class);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // After the tap, waits for the feed to reload before anything reads it.
        AppHost.waitForFeed(main);
    }

    // the sports feed, served from a data folder that holds only one article
    private void sportsFeedOf(String headline, String publishedAt) throws Exception {
        // The data folder becomes a temp folder holding only news.json, so the sports request is
        // answered with this one article.
        Servers.data = Files.createTempDirectory("feed").toFile();
        Files.write(new File(Servers.data, "news.json").toPath(), new JSONArray().put(new JSONObject().put("id", "109").put("headline", headline)
                .put("source", "Sports Hub").put("category", "Sports").put("content", "Text").put("image", "news109.png")
                .put("publishedAt", publishedAt)).toString().getBytes());
        click(R.id.fragment_sports_news);
    }

    @Test
    public void categoryButtonListsItsFeedAndPullToRefreshReloadsIt() throws Exception {
        // The stock feed holds eight articles.
        assertEquals(8, feed().size());
        click(R.id.fragment_sports_news);
        assertEquals(Arrays.asList("Gilas wins the opening game", "Boxing champion announces a rematch"), feed());
        // The selected category's button gets dark #28324b text while the others stay white.
        assertEquals(Color.parseColor("#28324b"), ((Button) main.findViewById(R.id.fragment_sports_news)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((Button) main.findViewById(R.id.fragment_all_news)).getCurrentTextColor());

        Servers.requests.clear();
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly; this runs the same path as a pull without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.fragment_refresh_data))).onRefresh();
        // A refresh requests the current category's feed again, here sports.
        assertTrue(waitUntil(() -> Servers.requests.contains("/infocenter/news/api/sports.php")));
        assertEquals(2, feed().size());
    }

    @Test
    public void covidListsOnlyCovidHeadlinesOfTheCachedFeed() {
        Servers.requests.clear();
        click(R.id.fragment_covid);
        // COVID matches headlines in any letter case, such as "COVID" and "Covid", and sends no
        // request, because it filters the cached feed.
        assertEquals(Arrays.asList("COVID vaccination drive reaches the provinces", "Actor tests positive for Covid before premiere"), feed());
        assertTrue(Servers.requests.isEmpty());
    }

    @Test
    public void emptyFeedToastsAndBadReplyOrFailureShowsNoResult() throws Exception {
        Servers.data = Files.createTempDirectory("feed").toFile();
        // An empty array gives the "No News." toast and leaves the no-result view hidden.
        Files.write(new File(Servers.data, "news.json").toPath(), "[]".getBytes());
        click(R.id.fragment_tabloid_news);
        assertEquals("No News.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_no_result).getVisibility());

        // A row with no headline or source is a bad reply, and the no-result view is shown.
        Files.write(new File(Servers.data, "news.json").toPath(), "[{\"id\": \"1\", \"category\": \"Sports\"}]".getBytes());
        click(R.id.fragment_sports_news);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_no_result).getVisibility());

        // With news.json deleted the request fails: the loading view hides and the no-result view
        // shows.
        Files.delete(new File(Servers.data, "news.json").toPath());
        click(R.id.fragment_entertainment_news);
        assertEquals(View.GONE, main.findViewById(R.id.fragment_loading).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_no_result).getVisibility());
    }

    @Test
    public void dateInAnotherFormatIsShownAsItCame() throws Exception {
        // A date not in the feed's usual form is shown unchanged, and the article still opens.
        sportsFeedOf("Typhoon delays the finals", "2026-12-16T10:00:00Z");
        assertEquals(Arrays.asList("2026-12-16T10:00:00Z"), texts(AppHost.feed(main), R.id.news_date));
        NewsDetailsActivity details = open("Typhoon delays the finals");
        assertEquals("Typhoon delays the finals", ((TextView) details.findViewById(R.id.details_headline)).getText().toString());
    }

    @Test
    public void articleShowsItsDetailsBannerAndRecommendedRows() {
        NewsDetailsActivity details = open("Gilas wins the opening game");
        assertEquals("Gilas wins the opening game", ((TextView) details.findViewById(R.id.details_headline)).getText().toString());
        // The source line joins the category, then the source and the formatted date after "Source
        // : ".
        assertEquals("Sports\nSource : Sports Hub, @ Dec 15, 2026 21:40:00", ((TextView) details.findViewById(R.id.details_source)).getText().toString());
        assertEquals("The national team won by twelve points in front of a full arena.", ((TextView) details.findViewById(R.id.details_content)).getText().toString().trim());
        assertEquals("https://api.newsportal.example/news/103", ((TextView) details.findViewById(R.id.details_item_url)).getText().toString());

        View banner = details.findViewById(R.id.ads_promo);
        // The banner gets its click listener only once the promo reply arrives, so the test waits
        // for it.
        assertTrue(waitUntil(banner::hasOnClickListeners));
        banner.performClick();
        // A tap on the banner starts a view intent on the promo's link.
        assertEquals(Uri.parse("https://run.example/register"), shadowOf(details).getNextStartedActivity().getData());

        ViewGroup recommended = details.findViewById(R.id.linear_scroll_view);
        // The article shows three recommended rows, and a tap on one opens its details.
        assertTrue(waitUntil(() -> recommended.getChildCount() == 3));
        assertEquals("Talk of the town: the wedding of the year", texts(recommended, R.id.recommended_headline).get(0));
        recommended.getChildAt(0).findViewById(R.id.recommended_headline).performClick();
        NewsDetailsActivity next = AppHost.next(details, NewsDetailsActivity.class);
        assertEquals("Talk of the town: the wedding of the year", ((TextView) next.findViewById(R.id.details_headline)).getText().toString());
    }

    @Test
    public void everyThirdArticleOffersTheInterstitial() {
        // Two opens bring viewCount to 2. The third reaches 3, offers the interstitial and resets
        // the count to 0.
        open("Senate passes the new budget");
        open("Senate passes the new budget");
        assertEquals(2, MainActivity.viewCount);
        open("Senate passes the new budget");
        assertEquals(0, MainActivity.viewCount);
    }

    @Test
    public void openingAnArticleLogsClickArticle() {
        open("Senate passes the new budget");
        // The first FirebaseAnalytics log line of the open carries content_type click_article.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("content_type=click_article"));
    }

    @Test
    public void bookmarkAddsAndRemovesTheArticleFromTheBookmarksTab() {
        NewsDetailsActivity details = open("Senate passes the new budget");
        ImageButton bookmark = details.findViewById(R.id.bookmark);
        bookmark.performClick();
        // After a tap, the bookmark icon switches to the filled drawable.
        assertEquals(R.drawable.ic_bookmarked, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.bookmark).performClick();
        AppHost.idle();
        assertEquals(Arrays.asList("Senate passes the new budget"), texts(main.findViewById(R.id.linear_bookmark), R.id.bookmark_headline));

        // A second tap removes the bookmark. Going to the horoscope tab and back to bookmarks
        // rebuilds the list, which is now empty and shows the no-result text.
        bookmark.performClick();
        assertEquals(R.drawable.ic_bookmark, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.horoscope).performClick();
        AppHost.idle();
        main.findViewById(R.id.bookmark).performClick();
        AppHost.idle();
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.linear_bookmark)).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bookmark_no_result).getVisibility());
    }

    @Test
    public void recommendedArticleIsBookmarkedWithItsDate() {
        NewsDetailsActivity details = open("Senate passes the new budget");
        ViewGroup recommended = details.findViewById(R.id.linear_scroll_view);
        assertTrue(waitUntil(() -> recommended.getChildCount() == 3));
        recommended.getChildAt(1).findViewById(R.id.recommended_headline).performClick();
        AppHost.next(details, NewsDetailsActivity.class).findViewById(R.id.bookmark).performClick();
        main.findViewById(R.id.bookmark).performClick();
        AppHost.idle();
        // A bookmarked recommended article keeps its formatted date, "Dec 16, 2026 09:00:00".
        assertEquals(Arrays.asList("Dec 16, 2026 09:00:00"), texts(main.findViewById(R.id.linear_bookmark), R.id.bookmark_date));
    }

    @Test
    public void bookmarkIsMatchedByItsWholeId() {
        // A saved bookmark with id "1031" must not mark the article at news/103, so ids are
        // compared whole and not by containment.
        SharedPreference.save("sp_bookmarks", "[{\"id\": \"1031\"}]", main);
        NewsDetailsActivity details = open("Gilas wins the opening game");
        assertEquals(R.drawable.ic_bookmark, shadowOf(((ImageButton) details.findViewById(R.id.bookmark)).getDrawable()).getCreatedFromResId());
    }

    // shares the article and opens the short link that the chooser was handed
    private String shareAndFollow(String headline) throws Exception {
        NewsDetailsActivity details = open(headline);
        details.findViewById(R.id.share).performClick();
        AppHost.idle();
        // The share starts a chooser whose wrapped intent carries the short link as its text.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link.startsWith("https://share.example/"));

        // Opening that link as a view intent starts the main screen, which goes on to the
        // article's details.
        MainFragmentActivity opened = AppHost.main(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        NewsDetailsActivity article = AppHost.next(opened, NewsDetailsActivity.class);
        return ((TextView) article.findViewById(R.id.details_headline)).getText().toString();
    }

    @Test
    public void shareHandsTheChooserAShortLinkWhoseDeepLinkOpensTheArticle() throws Exception {
        assertEquals("Gilas wins the opening game", shareAndFollow("Gilas wins the opening game"));
        // Checks that the characters "?" and "#", which are special in URLs, come back intact in a
        // headline after the trip through the link.
        sportsFeedOf("Who wins? #1 pick decides", "2026-12-16 10:00:00");
        assertEquals("Who wins? #1 pick decides", shareAndFollow("Who wins? #1 pick decides"));
    }

    @Test
    public void searchMatchesHeadlineSourceAndCategoryIgnoringCase() {
        main.findViewById(R.id.header_button_search).performClick();
        SearchNewsActivity search = AppHost.next(main, SearchNewsActivity.class);
        EditText key = search.findViewById(R.id.search_key);
        ViewGroup rows = search.findViewById(R.id.linear_search_items);
        // Each case lists the key and then the expected headlines. Keys match the headline
        // ("SENATE"), the source ("ring side") or the category ("tabloid"), in any letter case.
        String[][] cases = {{"SENATE", "Senate passes the new budget"}, {"ring side", "Boxing champion announces a rematch"},
                {"tabloid", "Talk of the town: the wedding of the year", "Mystery singer unmasked on live television"}};
        for (String[] c : cases) {
            key.setText(c[0]);
            // searchNews is called directly with a null view, as the search button's handler would
            // call it.
            search.searchNews(null);
            assertEquals(Arrays.asList(c).subList(1, c.length), texts(rows, R.id.search_headline));
        }
        // The first row of the last search, the tabloid one, opens that article.
        rows.getChildAt(0).findViewById(R.id.search_headline).performClick();
        NewsDetailsActivity details = AppHost.next(search, NewsDetailsActivity.class);
        assertEquals("Talk of the town: the wedding of the year", ((TextView) details.findViewById(R.id.details_headline)).getText().toString());
    }

    @Test
    public void emptySearchKeyToastsAndNoMatchShowsTheNoResultText() {
        main.findViewById(R.id.header_button_search).performClick();
        SearchNewsActivity search = AppHost.next(main, SearchNewsActivity.class);
        search.searchNews(null);
        // An empty key gives the "Empty Search Key." toast.
        assertEquals("Empty Search Key.", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_key)).setText("volcano");
        search.searchNews(null);
        // A key that matches nothing shows the no-result text and adds no rows.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_no_result).getVisibility());
        assertFalse(((ViewGroup) search.findViewById(R.id.linear_search_items)).getChildCount() > 0);
    }
}
