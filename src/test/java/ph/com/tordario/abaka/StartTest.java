/*
 * Checks the app's start and its main-screen behavior against the local replacement servers in
 * stubs.Servers: the splash screen's handover to the news tab, a start that carries an article id,
 * the splash's fallbacks, the bottom bar's tabs and hide-on-scroll, saving of the messaging token
 * and the in-app update check. Tests start the app either from the splash with AppHost.launch, or
 * straight at MainFragmentActivity with AppHost.main, which also waits for the feed. AppHost.next
 * builds each activity the app starts from its recorded intent. Servers is started once per JVM
 * and keeps static state, so the data folder and the recorded requests are shared by all tests.
 */
package ph.com.tordario.abaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.AppHost.waitUntil;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import ph.com.tordario.abaka.horoscope.HoroscopeEnum;
import ph.com.tordario.abaka.news.NewsDetailsActivity;
import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;
import stubs.AppHost;
import stubs.Servers;

// The start, the bottom bar, the messaging token and the update check.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Some tests point Servers.data at a temporary folder; because the server is static and stays
     * up, resetting it after each test keeps later tests reading the normal data files.
     */
    @After
    public void restoreData() {
        Servers.data = new File("stubs/data");
    }

    @Test
    public void splashFillsHoroscopesAndOpensTheNewsTab() throws Exception {
        // Drops the Glide instance left by an earlier test, so this test starts with a fresh one
        // when it checks the splash image request.
        Glide.tearDown();
        MainActivity splash = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        MainFragmentActivity main = AppHost.next(splash, MainFragmentActivity.class);
        assertTrue(splash.isFinishing());
        // The replacement server turns each name in splash.json into base + "/images/" + name, so
        // this recorded path shows the app fetched the image the splash reply pointed to.
        assertTrue(Servers.requests.contains("/images/splash.png"));
        assertTrue(waitUntil(() -> AppHost.feed(main).getChildCount() > 0));
        assertEquals("News", ((TextView) main.findViewById(R.id.page_header)).getText().toString());
        // For every sign except ALL, days 1 to 4 must each have a non-empty saved entry keyed by
        // that sign's URL for the day. For ALL the inner loop's condition is false at once, so ALL
        // is never checked.
        assertTrue(waitUntil(() -> {
            for (HoroscopeEnum sign : HoroscopeEnum.values()) {
                for (int day = 1; sign != HoroscopeEnum.ALL && day <= 4; day++) {
                    if (SharedPreference.isEmptyString(sign.getUrlByDay(day), splash)) {
                        return false;
                    }
                }
            }
            return true;
        }));
    }

    @Test
    public void notificationIdOpensItsArticleFromTheCachedFeed() throws Exception {
        // This first run loads the feed, so the following start with the notification extra can
        // find article 103 among the saved items.
        AppHost.main(new Intent());
        MainActivity splash = AppHost.launch(new Intent().putExtra("id", "103"));
        MainFragmentActivity main = AppHost.next(splash, MainFragmentActivity.class);
        // The main screen starts the article on its own after receiving the id, giving a third
        // link in the chain.
        NewsDetailsActivity details = AppHost.next(main, NewsDetailsActivity.class);
        assertEquals("Gilas wins the opening game", ((TextView) details.findViewById(R.id.details_headline)).getText().toString());
    }

    @Test
    public void splashWithoutReplyShowsTheBundledImageAndGoesOn() throws Exception {
        // In an empty folder every data-file read in Servers throws, so the splash endpoint
        // answers 400 with an error body and the app has to fall back to its bundled drawable.
        Servers.data = Files.createTempDirectory("empty").toFile();
        // Cleared so an image request left from an earlier test can't count as one made here.
        Servers.requests.clear();
        MainActivity splash = AppHost.launch(new Intent(Intent.ACTION_MAIN));
        AppHost.next(splash, MainFragmentActivity.class);
        assertFalse(Servers.requests.contains("/images/splash.png"));
        assertNotNull(((ImageView) splash.findViewById(R.id.splash_screen)).getDrawable());
    }

    @Test
    public void splashWithNoImageOrTwoImagesOpensTheNewsTabOnce() throws Exception {
        Servers.data = Files.createTempDirectory("splash").toFile();
        // Two cases: an empty list and the same image twice. Each must lead to exactly one
        // news-tab start.
        for (String images : new String[]{"[]", "[\"splash.png\", \"splash.png\"]"}) {
            // Only splash.json exists in this folder, so the other endpoints answer 400.
            Files.write(new File(Servers.data, "splash.json").toPath(), ("{\"images\": " + images + "}").getBytes());
            MainActivity splash = AppHost.launch(new Intent(Intent.ACTION_MAIN));
            AppHost.next(splash, MainFragmentActivity.class);
            // The real-time sleep gives the app's background work time to finish before the test
            // checks that no second start was recorded.
            Thread.sleep(1000);
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void eachBottomBarItemShowsItsScreen() throws Exception {
        MainFragmentActivity main = AppHost.main(new Intent());
        // The two arrays are paired by index, and main comes last so the loop also checks the
        // return to the news tab.
        int[] items = {R.id.horoscope, R.id.lotto, R.id.bookmark, R.id.settings, R.id.main};
        String[] titles = {"Horoscope", "Lotto", "Bookmarks", "Settings", "News"};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            AppHost.idle();
            assertEquals(titles[i], ((TextView) main.findViewById(R.id.page_header)).getText().toString());
        }
    }

    @Test
    public void scrollingDownHidesTheBarAndUpShowsIt() throws Exception {
        MainFragmentActivity main = AppHost.main(new Intent());
        BottomNavigationView bar = main.findViewById(R.id.fragment_navigation);
        RecyclerView feed = AppHost.feed(main);
        AppHost.idle();
        // A 300 px scroll down must slide the bar off by a positive translation, and the same
        // scroll up must bring it back to 0. The waits let the animation run on the main looper.
        feed.scrollBy(0, 300);
        assertTrue(waitUntil(() -> bar.getTranslationY() > 0));
        feed.scrollBy(0, -300);
        assertTrue(waitUntil(() -> bar.getTranslationY() == 0));

        // Twenty full bookmark records, written under sp_bookmarks before the tab opens, make the
        // bookmark list long enough to scroll, so the same hide and show can be checked on a
        // ScrollView.
        JSONArray bookmarks = new JSONArray();
        for (int i = 0; i < 20; i++) {
            bookmarks.put(new JSONObject().put("id", "" + i).put("headline", "Saved " + i).put("source", "s").put("category", "c")
                    .put("content", "c").put("image", "").put("item_url", "").put("publishedAt", "2026-12-01 10:00:00"));
        }
        SharedPreference.save("sp_bookmarks", bookmarks.toString(), main);
        main.findViewById(R.id.bookmark).performClick();
        AppHost.idle();
        ScrollView list = main.findViewById(R.id.scroll_view_bookmark);
        list.scrollTo(0, 100);
        assertTrue(waitUntil(() -> bar.getTranslationY() > 0));
        list.scrollTo(0, 0);
        assertTrue(waitUntil(() -> bar.getTranslationY() == 0));
    }

    @Test
    public void messagingTokenIsSavedAtStartAndWhenRenewed() throws Exception {
        MainFragmentActivity main = AppHost.main(new Intent());
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The token is saved some time after the start, so the test waits until the saved value
        // equals the messaging token.
        assertTrue(waitUntil(() -> token.equals(SharedPreference.getString("sp_token", main))));
        // The service is built and its callback called directly. The next assertion has no wait,
        // so onNewToken is expected to save the token before it returns.
        Robolectric.buildService(FirebaseCloudMessagingService.class).create().get().onNewToken("renewed-token");
        assertEquals("renewed-token", SharedPreference.getString("sp_token", main));
    }

    @Test
    public void anAvailableUpdateStartsAnImmediateOne() throws Exception {
        MainFragmentActivity main = AppHost.main(new Intent());
        ForceUpdateController controller = new ForceUpdateController(main);
        FakeAppUpdateManager store = new FakeAppUpdateManager(main);
        // Reflection swaps the controller's private appUpdateManager for the fake. The field name
        // must match ForceUpdateController's field, or getDeclaredField throws.
        Field manager = ForceUpdateController.class.getDeclaredField("appUpdateManager");
        manager.setAccessible(true);
        manager.set(controller, store);
        controller.checkUpdate();
        AppHost.idle();
        // With no update set, the fake reports none, so the first check must not show the
        // immediate flow.
        assertFalse(store.isImmediateFlowVisible());
        // After the fake is told an update allowing the immediate type exists, the second check is
        // expected to start that flow.
        store.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        controller.checkUpdate();
        assertTrue(waitUntil(store::isImmediateFlowVisible));
    }
}
