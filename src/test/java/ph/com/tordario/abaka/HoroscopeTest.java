/*
 * Robolectric tests of the horoscope screen. The first test launches the app from its main intent
 * and waits until the start has cached a sign's year text. It then opens that sign and checks its
 * four period texts, and checks that the bottom bar slides out and comes back. The second test
 * checks the cache key that getUrlByDay builds for each period number.
 */
package ph.com.tordario.abaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.AppHost.waitUntil;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ph.com.tordario.abaka.horoscope.HoroscopeEnum;
import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;
import stubs.AppHost;

// The horoscope of a sign, from the cache that the start fills.
@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {

    /**
     * Reads a text view of the given activity as a plain string; the cast fails if the id is not a
     * TextView.
     */
    private static String text(MainFragmentActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedSignShowsItsFourTextsAndBackBringsTheBarBack() throws Exception {
        // The launch passes through the splash screen, which hands over to MainFragmentActivity;
        // AppHost.next picks up that following activity.
        MainFragmentActivity main = AppHost.next(AppHost.launch(new Intent(Intent.ACTION_MAIN)), MainFragmentActivity.class);
        // The details are read from the cache that the start fills in the background, so the test
        // waits for a key of that cache first; without the wait the texts could still be blank.
        assertTrue(waitUntil(() -> !SharedPreference.isEmptyString("horoscope/year/virgo", main)));
        View bar = main.findViewById(R.id.fragment_navigation);
        main.findViewById(R.id.horoscope).performClick();
        AppHost.idle();
        main.findViewById(R.id.option_virgo).performClick();
        AppHost.idle();
        assertEquals("VIRGO", text(main, R.id.hs_name));
        assertEquals("Today, small details you fix now save you trouble later.", text(main, R.id.details));
        assertEquals("This week, small details you fix now save you trouble later.", text(main, R.id.details_week));
        assertEquals("This month, small details you fix now save you trouble later.", text(main, R.id.details_month));
        assertEquals("This year, small details you fix now save you trouble later.", text(main, R.id.details_year));
        // The bar counts as hidden when it is shifted down by its full height. The height check
        // stops a bar that has not been laid out, with height 0, from passing.
        assertTrue(waitUntil(() -> bar.getTranslationY() == bar.getHeight() && bar.getHeight() > 0));

        // On the details view this header button takes the user back to the sign grid, as the next
        // assertion checks.
        main.findViewById(R.id.header_button_search).performClick();
        AppHost.idle();
        assertTrue(main.findViewById(R.id.option_virgo) != null && main.findViewById(R.id.hs_name) == null);
        assertTrue(waitUntil(() -> bar.getTranslationY() == 0));
    }

    @Test
    public void urlByDayFillsThePeriodOfOneToFour() {
        assertEquals("horoscope/today/leo", HoroscopeEnum.LEO.getUrlByDay(1));
        assertEquals("horoscope/week/leo", HoroscopeEnum.LEO.getUrlByDay(2));
        assertEquals("horoscope/month/leo", HoroscopeEnum.LEO.getUrlByDay(3));
        assertEquals("horoscope/year/leo", HoroscopeEnum.LEO.getUrlByDay(4));
        // A period number outside 1 to 4, such as 5, gives an empty string.
        assertEquals("", HoroscopeEnum.LEO.getUrlByDay(5));
    }
}
