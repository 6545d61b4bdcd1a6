// The host of the app for the README's start and the tests: starts MainActivity under Robolectric, as a
// user starts the app, with the server replacements running, hands each started activity on as the
// system would, and prints what the main screen shows.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ph.com.tordario.abaka.MainActivity;
import ph.com.tordario.abaka.R;
import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppHost {

    // runs the main looper until done holds; false after 15 s
    public static boolean waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    // runs what the main looper has due in the next 100 ms
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // waits for the next activity that this one starts and starts it, as the system would
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        if (!waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        if (!started[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    // the app started from its launcher, with the given extras
    public static MainActivity launch(Intent intent) throws Exception {
        Servers.start();
        intent.setClassName("ph.com.tordario.abaka", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    // the main screen opened directly, as a notification or a shared link opens it, once its feed is shown
    public static MainFragmentActivity main(Intent intent) throws Exception {
        Servers.start();
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, intent).setup().get();
        waitForFeed(main);
        return main;
    }

    // waits until the feed's loading shimmer is gone
    public static boolean waitForFeed(Activity main) {
        return waitUntil(() -> main.findViewById(R.id.fragment_loading).getVisibility() == View.GONE);
    }

    public static RecyclerView feed(Activity main) {
        return main.findViewById(R.id.recycler_view);
    }

    @Test
    public void start() throws Exception {
        Activity main = next(launch(new Intent(Intent.ACTION_MAIN)), MainFragmentActivity.class);
        waitUntil(() -> feed(main).getChildCount() > 0);
        StringBuilder screen = new StringBuilder("== " + ((TextView) main.findViewById(R.id.page_header)).getText() + " ==\n");
        ViewGroup categories = main.findViewById(R.id.category_option);
        for (int i = 0; i < categories.getChildCount(); i++) {
            Button button = (Button) categories.getChildAt(i);
            screen.append(button.getBackground().getConstantState() == main.getDrawable(R.drawable.oval_layout_selected).getConstantState() ? "[" + button.getText() + "] " : button.getText() + " ");
        }
        screen.append("\n");
        RecyclerView feed = feed(main);
        for (int i = 0; i < feed.getChildCount(); i++) {
            View row = feed.getChildAt(i);
            screen.append(" * ").append(((TextView) row.findViewById(R.id.news_headline)).getText())
                    .append("  (").append(((TextView) row.findViewById(R.id.news_date)).getText()).append(")\n");
        }
        Menu bar = ((BottomNavigationView) main.findViewById(R.id.fragment_navigation)).getMenu();
        screen.append("--");
        for (int i = 0; i < bar.size(); i++) {
            screen.append(bar.getItem(i).isChecked() ? " [" + bar.getItem(i).getTitle() + "]" : " " + bar.getItem(i).getTitle());
        }
        System.out.println(screen);
    }
}
