package ph.com.tordario.abaka;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One shared http client for every screen. Both calls take an absolute URL; the reply is handed to
 * the handler on the calling thread's looper.
 */
public class ApiClass {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }

    public void getByUrl(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        get(url, params, responseHandler);
    }
}
