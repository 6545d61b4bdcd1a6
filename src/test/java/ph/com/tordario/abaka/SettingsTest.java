/*
 * Drives the settings screen of the main activity under Robolectric and checks three of its
 * actions: the about page with its privacy page, the store link, and copying the saved token. Each
 * test goes through openSettings. It starts MainFragmentActivity with AppHost.main, which starts
 * the local replacement servers and waits until the feed's loading view is gone, and then clicks
 * the settings item of the bottom bar. Robolectric only records the activities the app starts, so
 * AppHost.next builds each one from its recorded intent, and every later screen is reached through
 * a chain of next calls.
 */
package ph.com.tordario.abaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.AppHost.waitUntil;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;
import ph.com.tordario.abaka.settings.about.AboutUsActivity;
import ph.com.tordario.abaka.settings.about.privacyterms.PrivacyAndTermsActivity;
import stubs.AppHost;

// The settings tab.
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainFragmentActivity openSettings() throws Exception {
        MainFragmentActivity main = AppHost.main(new Intent());
        main.findViewById(R.id.settings).performClick();
        // idle runs what the main looper has due in the next 100 ms, so the tab switch started by
        // the click has happened before callers look up the settings views.
        AppHost.idle();
        return main;
    }

    @Test
    public void aboutUsShowsTheVersionAndItsPrivacyLinkTheAssetText() throws Exception {
        MainFragmentActivity main = openSettings();
        main.findViewById(R.id.about_us).performClick();
        AboutUsActivity about = AppHost.next(main, AboutUsActivity.class);
        // The expected text is fixed here, so it has to change together with whatever version text
        // the about screen shows.
        assertEquals("Version 9.0.7.2.21", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        about.findViewById(R.id.privacy_policy).performClick();
        PrivacyAndTermsActivity privacy = AppHost.next(about, PrivacyAndTermsActivity.class);
        String text = ((TextView) privacy.findViewById(R.id.policy_and_terms)).getText().toString();
        assertTrue(text.contains("Abaka keeps your bookmarks and lucky numbers on this device only."));
        // The sentence must come from the privacy asset, and the absence of "<p>" checks that its
        // HTML was rendered rather than shown as raw tags.
        assertFalse(text.contains("<p>"));
        // On this page the header button with the search id is expected to close the page, which
        // isFinishing confirms.
        privacy.findViewById(R.id.header_button_search).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void rateUsOpensTheStoreListing() throws Exception {
        MainFragmentActivity main = openSettings();
        main.findViewById(R.id.rate_us).performClick();
        // The store is not opened under Robolectric; the started intent is only recorded, and its
        // action and data are read back here.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ph.com.tordario.abaka", store.getDataString());
    }

    @Test
    public void copyTokenPutsTheSavedTokenOnTheClipboard() throws Exception {
        MainFragmentActivity main = openSettings();
        // The token is saved some time after the start, so the test first waits until sp_token is
        // non-empty; without this, the copy could race the save and compare against a missing
        // value.
        assertTrue(waitUntil(() -> !SharedPreference.isEmptyString("sp_token", main)));
        main.findViewById(R.id.copy_clipboard).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SharedPreference.getString("sp_token", main), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }
}
