/*
 * Downloads horoscope text for one sign and caches each response through SharedPreference. Each of
 * the four fetch methods requests one period (1 today, 2 week, 3 month, 4 year). On success it
 * stores the whole JSON object as a string under the same relative path it requested, which is the
 * key HoroscopeDetailsFragment reads back. initiateAll starts all four requests together. They
 * complete asynchronously in any order, so a reader may find some periods cached and others not
 * yet.
 */
package ph.com.tordario.abaka.horoscope;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import ph.com.tordario.abaka.ApiClass;
import ph.com.tordario.abaka.SharedPreference;

public class HoroscopeApi {

    public void getHoroscopeTodayDetails(final HoroscopeEnum hor, final  Context context) {
        ApiClass apiClient = new ApiClass();

        // For ARIES the path is "horoscope/today/aries". It is appended to the service base URL
        // here and reused unchanged as the storage key below.
        apiClient.getByUrl("http://horoscope-api.herokuapp.com/" + hor.getUrlByDay(1), null, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // Any exception while saving is swallowed, so the caller never learns whether
                    // the cache was written.
                    SharedPreference.save(hor.getUrlByDay(1), response.toString(), context);
                } catch (Exception e) { }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Same as the today request but for period 2, e.g. "horoscope/week/aries" as both path and
     * key.
     */
    public void getHoroscopeWeekDetails(final HoroscopeEnum hor, final  Context context) {
        ApiClass apiClient = new ApiClass();

        apiClient.getByUrl("http://horoscope-api.herokuapp.com/" + hor.getUrlByDay(2), null, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    SharedPreference.save(hor.getUrlByDay(2), response.toString(), context);
                } catch (Exception e) { }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Same pattern for period 3, e.g. "horoscope/month/aries".
     */
    public void getHoroscopeMonthDetails(final HoroscopeEnum hor, final  Context context) {
        ApiClass apiClient = new ApiClass();

        apiClient.getByUrl("http://horoscope-api.herokuapp.com/" + hor.getUrlByDay(3), null, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    SharedPreference.save(hor.getUrlByDay(3), response.toString(), context);
                } catch (Exception e) { }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Same pattern for period 4, e.g. "horoscope/year/aries".
     */
    public void getHoroscopeYearDetails(final HoroscopeEnum hor, final  Context context) {
        ApiClass apiClient = new ApiClass();

        apiClient.getByUrl("http://horoscope-api.herokuapp.com/" + hor.getUrlByDay(4), null, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    SharedPreference.save(hor.getUrlByDay(4), response.toString(), context);
                } catch (Exception e) { }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * The four requests are independent, so one failing does not stop the others. They must have
     * completed for a sign before its details screen can show text.
     */
    public void initiateAll(HoroscopeEnum horoscopeEnum, Context context) {
        getHoroscopeTodayDetails(horoscopeEnum, context);
        getHoroscopeWeekDetails(horoscopeEnum, context);
        getHoroscopeMonthDetails(horoscopeEnum, context);
        getHoroscopeYearDetails(horoscopeEnum, context);
    }

}
