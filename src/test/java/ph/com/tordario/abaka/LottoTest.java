/*
 * Robolectric tests of the Lotto tab against the stub servers; each test opens the tab from a
 * fresh main screen. The submit helper picks a date in the picker, sends it and waits for the
 * request. The tests cover the draws shown for a date, the toasts for no date and no draws, the
 * loading dialog after a failed request, and the ranges and lifetime of the lucky numbers. They
 * also check how StaticClass.splitLottoResult maps draw text onto LottoResult. restoreData points
 * the servers back at the stock data folder after each test.
 */
package ph.com.tordario.abaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static stubs.AppHost.waitUntil;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ph.com.tordario.abaka.lotto.LottoResult;
import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;
import stubs.AppHost;
import stubs.Servers;

// Lotto results of a date, and the lucky numbers.
@RunWith(RobolectricTestRunner.class)
public class LottoTest {
    /**
     * The closing line of the result text; splitLottoResult puts it into result3 of short draws,
     * as the last test checks.
     */
    private static final String DISCLAIMER = "These results are unofficial, also see lotto outlets.";
    private MainFragmentActivity main;

    @Before
    public void openLotto() throws Exception {
        main = AppHost.main(new Intent());
        main.findViewById(R.id.lotto).performClick();
        AppHost.idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * month is zero-based, as DatePickerDialog expects, so (2026, 11, 1) picks 1 December 2026,
     * which is shown as "2026-12-01".
     */
    private void submit(int year, int month, int day) {
        main.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // The request log is cleared just before the submit, so the wait below ends on this
        // submit's request and not on an earlier one.
        Servers.requests.clear();
        main.findViewById(R.id.submit).performClick();
        // Waits for the request to reach the stub server, then idles the main looper so the
        // reply's handler can run.
        waitUntil(() -> !Servers.requests.isEmpty());
        AppHost.idle();
    }

    @Test
    public void pickedDateShowsItsDraws() {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals("Results", tabs.getTabAt(0).getText().toString());
        assertEquals("Lucky Numbers", tabs.getTabAt(1).getText().toString());
        submit(2026, 11, 1);
        assertEquals("2026-12-01", text(R.id.date));
        // The picked date goes to the server as the date query parameter.
        assertTrue(Servers.requests.contains("/infocenter/get_lotto_content.php?date=2026-12-01"));
        // The results are filled in after the reply, so the test waits until result1 has text.
        assertTrue(waitUntil(() -> !text(R.id.result1).isEmpty()));
        // Each date view shows the date and the draw time on two lines; this date has two draws,
        // one at 2 PM and one at 9 PM.
        assertEquals("December 1, 2026\n2:00 PM", text(R.id.date1));
        assertEquals("December 1, 2026\n9:00 PM", text(R.id.date2));
        // Type and result are separate views; they are joined here with a space.
        assertEquals("6/58 01-09-22-31-47-55", text(R.id.type1) + " " + text(R.id.result1));
        assertEquals("6/45 03-14-21-30-38-44", text(R.id.type2) + " " + text(R.id.result2));
        assertEquals("Swertres 9-0-4", text(R.id.type3) + " " + text(R.id.result3));
        assertEquals("EZ2 07-19", text(R.id.type4) + " " + text(R.id.result4));
    }

    @After
    public void restoreData() {
        Servers.data = new File("stubs/data");
    }

    @Test
    public void noDateAndNoDrawsToastAndAFailedRequestClosesTheLoadingDialog() throws Exception {
        // Submitting before any date is picked gives the "Please Select Date" toast.
        main.findViewById(R.id.submit).performClick();
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        // The stub data has no draws for 2 December, so the no-data toast appears and result1
        // stays empty.
        submit(2026, 11, 2);
        assertTrue(waitUntil(() -> "No Data Available for the selected date".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", text(R.id.result1));

        // An empty temp folder gives the stub server nothing to serve, so the request for a date
        // that had draws now fails. The test then waits for the loading dialog to close.
        Servers.data = Files.createTempDirectory("lotto").toFile();
        submit(2026, 11, 1);
        assertTrue(waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    private List<String> luckyNumbers() {
        // The first six ids are the main numbers and the other five belong to the smaller games.
        int[] ids = {R.id.lucky_digit_1, R.id.lucky_digit_2, R.id.lucky_digit_3, R.id.lucky_digit_4, R.id.lucky_digit_5, R.id.lucky_digit_6,
                R.id.lucky_digit_s1, R.id.lucky_digit_s2, R.id.lucky_digit_s3, R.id.lucky_digit_e1, R.id.lucky_digit_e2};
        List<String> numbers = new ArrayList<>();
        for (int id : ids) {
            numbers.add(text(id));
        }
        return numbers;
    }

    @Test
    public void luckyNumbersStayUntilDrawnAnew() {
        ((ViewPager) main.findViewById(R.id.lotto_nest_fragment)).setCurrentItem(1);
        AppHost.idle();
        List<String> first = luckyNumbers();
        for (int i = 0; i < first.size(); i++) {
            int n = Integer.parseInt(first.get(i));
            // Indexes 0 to 5 must lie in 1 to 48 and indexes 6 to 10 in 1 to 30; for example, a 31
            // at index 6 fails.
            assertTrue(n >= 1 && n <= (i < 6 ? 48 : 30));
        }
        // The six main numbers must all differ; the smaller games may repeat a number.
        assertEquals(6, first.subList(0, 6).stream().distinct().count());

        // Going to the main tab and back must show the same numbers, so they outlive the tab
        // switch.
        main.findViewById(R.id.main).performClick();
        AppHost.idle();
        main.findViewById(R.id.lotto).performClick();
        AppHost.idle();
        ((ViewPager) main.findViewById(R.id.lotto_nest_fragment)).setCurrentItem(1);
        AppHost.idle();
        assertEquals(first, luckyNumbers());

        // Drawing again replaces the list, so it no longer equals the first one.
        main.findViewById(R.id.draw_lucky_number).performClick();
        assertNotEquals(first, luckyNumbers());
    }

    @Test
    public void splitLottoResultReadsThreeAndFiveResultDraws() {
        List<LottoResult> results = new ArrayList<>();
        // Lines are split on CRLF; this draw has three result lines and then the disclaimer.
        StaticClass.splitLottoResult("May 2, 2026-9:00 PM\r\n6/42 01-02-03-04-05-06\r\nSwertres 1-2-3\r\nEZ2 04-05\r\n" + DISCLAIMER, results);
        // The fourth result line of a longer draw lands in type4 and others1, so "EZ2 01-30" is
        // rebuilt from those two fields.
        StaticClass.splitLottoResult("May 3, 2026-2:00 PM\r\n6/58 11-12-13-14-15-16\r\n6/45 21-22-23-24-25-26\r\n3D 7-8-9\r\nEZ2 01-30\r\n4D 1-2-3-4\r\n" + DISCLAIMER, results);
        StaticClass.splitLottoResult("May 4, 2026-9:00 PM\r\n6/55 02-04-06-08-10-12\r\nEZ2 09-10\r\n" + DISCLAIMER, results);
        StaticClass.splitLottoResult("May 6, 2026-9:00 PM\r\n6/49 01-11-21-31-41-49\r\nEZ2 13-14", results);
        // Each call appends one LottoResult, so four calls give four entries.
        assertEquals(4, results.size());

        LottoResult three = results.get(0);
        assertEquals("May 2, 2026", three.getDate());
        assertEquals("9:00 PM", three.getTime());
        assertEquals("6/42 01-02-03-04-05-06", three.getType1() + " " + three.getResult1());
        assertEquals("Swertres 1-2-3", three.getType2() + " " + three.getResult2());
        assertEquals("EZ2 04-05", three.getType3() + " " + three.getResult3());
        assertEquals("", three.getType4());
        assertEquals("", three.getOthers1());

        LottoResult five = results.get(1);
        assertEquals("3D 7-8-9", five.getType3() + " " + five.getResult3());
        assertEquals("EZ2 01-30", five.getType4() + " " + five.getOthers1());

        // A draw of two lines leaves type3 empty and gives result3 the disclaimer. The last draw
        // gets it as well, though its text has no disclaimer line.
        assertEquals("", results.get(2).getType3());
        assertEquals(DISCLAIMER, results.get(2).getResult3());
        assertEquals("", results.get(3).getType3());
        assertEquals(DISCLAIMER, results.get(3).getResult3());
    }
}
