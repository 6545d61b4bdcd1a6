/*
 * Fetches the current weather for a coordinate and writes it into ten TextViews of a given view.
 * getWeather either rebuilds the display from JSON parts cached in SharedPreference, or, when that
 * cache is older than five minutes, calls the NewsType.WEATHER URL and caches the new response
 * before showing it. Both paths format the same fields and hand them to populateData, while
 * getDate and KelvinToCelsius convert times and temperatures. The cache keys "weather_last_get",
 * "weather", "main", "windData", "sys" and "response" are shared across calls and instances.
 */
package ph.com.tordario.abaka.weather;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ph.com.tordario.abaka.ApiClass;
import ph.com.tordario.abaka.NewsType;
import ph.com.tordario.abaka.R;
import ph.com.tordario.abaka.SharedPreference;

public class WeatherApi {
    public WeatherApi(){

    }

    /**
     * The URL format receives lat before lon, so the NewsType.WEATHER pattern must take latitude
     * first. v must contain the ten weather TextViews.
     */
    public void getWeather(final Context ctx, final View v, double lon, double lat) {
        ApiClass api = new ApiClass();
        long dateNow = System.currentTimeMillis();

        // On the very first call no timestamp is stored, so the current time is saved. That makes
        // the cache check below fail and forces a network fetch.
        if ("".equals(SharedPreference.getString("weather_last_get", ctx))){
            SharedPreference.save("weather_last_get", Long.toString(dateNow), ctx);
        }
        // use the cached response when it is at most five minutes old
        if (((System.currentTimeMillis() - (Long.parseLong(SharedPreference.getString("weather_last_get", ctx)))) <= 1000 * 60 * 5) && (dateNow != Long.parseLong(SharedPreference.getString("weather_last_get", ctx)))){
            // The second test rejects a stored time equal to dateNow, which is exactly the
            // first-call case above. For example, stored 1000000 and now 1200000 gives 200000 ms,
            // which is within 300000, so the cache is used. At 1400000 the gap is 400000 and a new
            // request is made.
            try {
                // onSuccess stored each part as its own JSON string. The first element of the
                // weather array carries the description.
                JSONArray jsonArray = new JSONArray(SharedPreference.getString("weather", ctx));
                JSONObject data = jsonArray.getJSONObject(0);
                JSONObject main = new JSONObject(SharedPreference.getString("main", ctx));
                JSONObject wind = new JSONObject(SharedPreference.getString("windData", ctx));
                JSONObject sys = new JSONObject(SharedPreference.getString("sys", ctx));
                JSONObject response = new JSONObject(SharedPreference.getString("response", ctx));

                // Temperature arrives in kelvin, so 300.0 becomes 26.85 and prints as 26.9°C.
                // Visibility in metres is integer-divided, so 9500 shows as 9 km. Sunrise and
                // sunset get fixed AM and PM suffixes after getDate.
                populateData(
                        data.getString("description"),
                        String.format("%.1f\u00B0C", KelvinToCelsius(main.getDouble("temp"))),
                        response.getString("name"),
                        String.format("Cloud\n%s%%", response.getJSONObject("clouds").getString("all")),
                        String.format("Humidity\n%s%%", main.getString("humidity")),
                        String.format("Visibility\n%s km", response.getInt("visibility") / 1000),
                        String.format("Wind\n%sm/s", wind.getString("speed")),
                        String.format("Pressure\n%s hPa", main.getString("pressure")),
                        String.format("Sunrise\n%sAM", getDate(sys.getLong("sunrise"))),
                        String.format("Sunset\n%sPM", getDate(sys.getLong("sunset"))),
                        v
                );
            } catch (Exception e) {
                // Any failure, such as a missing or unparsable cached part, is only logged, and
                // the view keeps its previous text.
                Log.d("WeatherApi", e.getMessage());
            }
        } else {
            // The request URL is the NewsType.WEATHER pattern filled with latitude, longitude and
            // the key from the weather_api_key resource.
            api.getByUrl(String.format(NewsType.WEATHER.getUrl(), lat, lon, ctx.getResources().getString(R.string.weather_api_key)), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // The fetch time is saved before parsing, so the next five minutes take the
                    // cache path even if the parsing below fails.
                    SharedPreference.save("weather_last_get", Long.toString(System.currentTimeMillis()), ctx);
                    try {
                        JSONArray jsonArray = response.getJSONArray("weather");
                        JSONObject data = jsonArray.getJSONObject(0);
                        JSONObject main = response.getJSONObject("main");
                        JSONObject wind = response.getJSONObject("wind");
                        JSONObject sys = response.getJSONObject("sys");

                        // Each part is stored under the key the cache path reads back. The whole
                        // response is kept as well, for the name, clouds and visibility.
                        SharedPreference.save("weather", jsonArray.toString(), ctx);
                        SharedPreference.save("main", main.toString(), ctx);
                        SharedPreference.save("windData", wind.toString(), ctx);
                        SharedPreference.save("sys", sys.toString(), ctx);
                        SharedPreference.save("response", response.toString(), ctx);

                        populateData(
                                data.getString("description"),
                                String.format("%.1f\u00B0C", KelvinToCelsius(main.getDouble("temp"))),
                                response.getString("name"),
                                String.format("Cloud\n%s%%", response.getJSONObject("clouds").getString("all")),
                                String.format("Humidity\n%s%%", main.getString("humidity")),
                                String.format("Visibility\n%s km", response.getInt("visibility") / 1000),
                                String.format("Wind\n%sm/s", wind.getString("speed")),
                                String.format("Pressure\n%s hPa", main.getString("pressure")),
                                String.format("Sunrise\n%sAM", getDate(sys.getLong("sunrise"))),
                                String.format("Sunset\n%sPM", getDate(sys.getLong("sunset"))),
                                v
                        );
                    } catch (JSONException e) {
                        Log.d("WeatherApi", e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                    // A failure is only logged with the error body, which String.valueOf prints as
                    // "null" when absent. The view is left unchanged.
                    Log.d("WeatherApi", String.valueOf(response));
                }
            });
        }
    }

    private void populateData(
            String weatherType,
            String temperature,
            String location,
            String cloud,
            String humidity,
            String visibility,
            String wind,
            String pressure,
            String sunrise,
            String sunset,
            View v)
    {
        // Looks up the ten TextViews under v on each call, so v must contain every one of these
        // ids.
        TextView tvTemperature = v.findViewById(R.id.temperature);
        TextView tvWeatherType = v.findViewById(R.id.weather_type);
        TextView tvLocation = v.findViewById(R.id.location);
        TextView tvCloud = v.findViewById(R.id.cloud);
        TextView tvHumidity = v.findViewById(R.id.humidity);
        TextView tvVisibility = v.findViewById(R.id.visibility);
        TextView tvWind = v.findViewById(R.id.wind);
        TextView tvPressure = v.findViewById(R.id.pressure);
        TextView tvSunrise = v.findViewById(R.id.sunrise);
        TextView tvSunset = v.findViewById(R.id.sunset);

        tvWeatherType.setText(weatherType);
        tvTemperature.setText(temperature);
        tvLocation.setText(location);
        tvCloud.setText(cloud);
        tvHumidity.setText(humidity);
        tvVisibility.setText(visibility);
        tvWind.setText(wind);
        tvPressure.setText(pressure);
        tvSunrise.setText(sunrise);
        tvSunset.setText(sunset);
    }

    private String getDate(long dateMill){
        // The API gives times in Unix seconds, so they are scaled to milliseconds. "hh:mm" is a
        // 12-hour clock in the device's default time zone.
        Date date = new Date(dateMill * 1000);
        SimpleDateFormat time = new SimpleDateFormat("hh:mm");

        return time.format(date);
    }

    private double KelvinToCelsius(double kelvTemp){
        // Subtracts the offset between kelvin and Celsius, so 273.15 K gives 0.0 and 300.0 K gives
        // 26.85.
        return kelvTemp - 273.15;
    }

}
