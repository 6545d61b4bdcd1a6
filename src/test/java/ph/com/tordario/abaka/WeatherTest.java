/*
 * Drives the weather screen, which is reached from the news tab. Positions are fed through
 * Robolectric's location manager shadow, and replies come from the replacement weather endpoint in
 * stubs.Servers, which answers with the stored place nearest to the asked coordinates. start gives
 * each test a new main screen with GPS enabled. The helpers set a position and open the screen,
 * and asked() tells whether that opening sent any request to the weather path. The tests cover the
 * shown fields, reuse of a saved reply for five minutes, refused permission, waiting for a network
 * fix and a disabled GPS.
 */
package ph.com.tordario.abaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.AppHost.waitUntil;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;
import ph.com.tordario.abaka.weather.WeatherFragment;
import stubs.AppHost;
import stubs.Servers;

// The weather at the device's position.
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * Requests are matched on this prefix alone, because the query differs with the position.
     */
    private static final String WEATHER = "/data/2.5/weather";
    private MainFragmentActivity main;
    private LocationManager locations;

    @Before
    public void start() throws Exception {
        main = AppHost.main(new Intent());
        locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled for every test; gpsOffOpensTheLocationSettings turns it off again.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static Location at(String provider, double latitude, double longitude) {
        Location here = new Location(provider);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        return here;
    }

    private void openWeatherAt(double latitude, double longitude) {
        // The position is set before the screen opens, so it is already there when the weather
        // screen asks for it.
        shadowOf(locations).simulateLocation(at(LocationManager.GPS_PROVIDER, latitude, longitude));
        openWeather();
    }

    private void openWeather() {
        // Clearing first makes asked() see only the requests caused by this opening.
        Servers.requests.clear();
        main.findViewById(R.id.main).performClick();
        AppHost.idle();
        ArrayList<View> control = new ArrayList<>();
        // The control is looked up by its visible text "Weather" inside the fragment container,
        // and the first match is clicked.
        main.findViewById(R.id.fragment_view).findViewsWithText(control, "Weather", View.FIND_VIEWS_WITH_TEXT);
        control.get(0).performClick();
        AppHost.idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean asked() {
        return Servers.requests.stream().anyMatch(r -> r.startsWith(WEATHER));
    }

    @Test
    public void positionBringsTheWeatherOfTheNearestPlaceAndReusesIt() {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The replacement server picks the place nearest to 14.6, 121.0, which must be Manila. The
        // exact request URL also pins the parameter order lat, lon, appid.
        openWeatherAt(14.6, 121.0);
        assertTrue(waitUntil(() -> text(R.id.location).equals("Manila")));
        assertTrue(Servers.requests.contains(WEATHER + "?lat=14.6&lon=121.0&appid=abaka-weather-key"));
        assertEquals("scattered clouds", text(R.id.weather_type));
        assertEquals("30.0\u00B0C", text(R.id.temperature));
        assertEquals("Cloud\n40%", text(R.id.cloud));
        assertEquals("Humidity\n74%", text(R.id.humidity));
        assertEquals("Visibility\n10 km", text(R.id.visibility));
        assertEquals("Wind\n4.1m/s", text(R.id.wind));
        assertEquals("Pressure\n1010 hPa", text(R.id.pressure));
        // Only the digit shape and AM or PM are checked, since the clock times depend on the run's
        // time zone.
        assertTrue(text(R.id.sunrise).matches("Sunrise\n\\d\\d:\\d\\dAM"));
        assertTrue(text(R.id.sunset).matches("Sunset\n\\d\\d:\\d\\dPM"));

        // A second opening at Cebu's coordinates still shows Manila and sends nothing, so the
        // saved reply is reused even though the position changed.
        openWeatherAt(10.3, 123.9);
        assertEquals("Manila", text(R.id.location));
        assertEquals("Humidity\n74%", text(R.id.humidity));
        assertEquals("Pressure\n1010 hPa", text(R.id.pressure));
        assertFalse(asked());
    }

    @Test
    public void savedReplyIsReusedForFiveMinutesOnly() {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        openWeatherAt(14.6, 121.0);
        assertTrue(waitUntil(() -> text(R.id.location).equals("Manila")));
        // Moving weather_last_get back 301 s, just over five minutes (300 s), makes the saved
        // reply stale, so the next opening asks again and shows Cebu City.
        SharedPreference.save("weather_last_get", Long.toString(System.currentTimeMillis() - 301_000), main);
        openWeatherAt(10.3, 123.9);
        assertTrue(waitUntil(() -> text(R.id.location).equals("Cebu City")));
        assertTrue(asked());
        // At 290 s the reply is still within five minutes, so opening at 16.4, 120.6 sends nothing
        // and keeps Cebu City's 27.5°C.
        SharedPreference.save("weather_last_get", Long.toString(System.currentTimeMillis() - 290_000), main);
        openWeatherAt(16.4, 120.6);
        assertEquals("Cebu City", text(R.id.location));
        assertEquals("27.5\u00B0C", text(R.id.temperature));
        assertFalse(asked());
    }

    @Test
    public void refusedPermissionToasts() {
        // No permission was granted, so opening the screen asks for it, and the recorded request
        // is answered as denied for both locations.
        openWeatherAt(14.6, 121.0);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Location Permission is needed in this feature", ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion sees only a toast from the direct call below.
        ShadowToast.reset();
        // Calling the fragment with its own request code and empty arrays checks that an empty
        // result also counts as refused.
        main.getSupportFragmentManager().findFragmentById(R.id.fragment_view).onRequestPermissionsResult(WeatherFragment.REQUEST_LOCATION, new String[0], new int[0]);
        assertEquals("Location Permission is needed in this feature", ShadowToast.getTextOfLatestToast());
        assertFalse(asked());
    }

    @Test
    public void withoutAFixTheNetworkPositionIsAwaitedUntilTheScreenCloses() {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // GPS is enabled but has no position, so the app has to wait for network updates. The
        // later simulated network fix reaches it through its registered listener.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        openWeather();
        shadowOf(locations).simulateLocation(at(LocationManager.NETWORK_PROVIDER, 10.3, 123.9));
        assertTrue(waitUntil(() -> text(R.id.location).equals("Cebu City")));
        main.findViewById(R.id.horoscope).performClick();
        AppHost.idle();
        // Leaving for another tab must remove the network listener again.
        assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void gpsOffOpensTheLocationSettings() {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off, the app is expected to open the system location settings instead of asking
        // for weather.
        openWeatherAt(14.6, 121.0);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(asked());
    }
}
