package ph.com.tordario.abaka;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ph.com.tordario.abaka.horoscope.HoroscopeApi;
import ph.com.tordario.abaka.horoscope.HoroscopeEnum;
import ph.com.tordario.abaka.news.NewsApi;

/**
 * The splash screen: fills the horoscope cache of every sign and hands over to
 * MainFragmentActivity, passing on the article id of a notification.
 */
public class MainActivity extends AppCompatActivity {
    // articles opened since the last interstitial; NewsDetailsActivity offers one at 3
    public static int viewCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        HoroscopeApi horoscopeApi = new HoroscopeApi();
        for (HoroscopeEnum horoscope : HoroscopeEnum.values()) {
            if (horoscope != HoroscopeEnum.ALL) {
                horoscopeApi.initiateAll(horoscope, this);
            }
        }

        new NewsApi().getSplashScreen(this, findViewById(R.id.splash_screen), getIntent().getStringExtra("id"));
    }
}
