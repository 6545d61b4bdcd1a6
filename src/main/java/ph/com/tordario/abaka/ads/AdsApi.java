/*
 * Fetches the promotional banner list and shows, in the given ImageView, the first banner whose
 * category equals the requested one. The JSON object handler walks the "result" array, copies the
 * matching entry into one AdsClass, loads its image with Glide and makes that AdsClass the view's
 * click listener. The array handler only passes the response to the base handler and sets no
 * banner.
 */
package ph.com.tordario.abaka.ads;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import ph.com.tordario.abaka.ApiClass;

public class AdsApi {

    public void getAds(final Context context, final String cat, final ImageView adsPromo) {
        ApiClass apiClient = new ApiClass();

        apiClient.getByUrl("http://api.bannerhost.example/infocenter/promotional_banner.php", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {

                    JSONArray tag = response.getJSONArray("result");
                    AdsClass adsClass = new AdsClass(context);

                    // Entries are checked in array order and the loop breaks on the first match,
                    // so later entries of the same category are ignored. With no match, the view
                    // is left as it was.
                    for(int i=0; i < tag.length(); i++) {

                        // All five fields are read before the category test. An entry missing any
                        // key therefore throws and ends the whole search in the catch below, and
                        // no banner is set even if a later entry would match.
                        String category = tag.getJSONObject(i).getString("category");
                        String title = tag.getJSONObject(i).getString("title");
                        String link = tag.getJSONObject(i).getString("link");
                        String image_url = tag.getJSONObject(i).getString("image_url");
                        String publish_date = tag.getJSONObject(i).getString("publish_date");

                        if(cat.equals(category)) {

                            adsClass.setCategory(category);
                            adsClass.setTitle(title);
                            adsClass.setLink(link);
                            adsClass.setImageUrl(image_url);
                            adsClass.setPublishDate(publish_date);

                            Glide.with(context).load(adsClass.getImageUrl()).into(adsPromo);
                            adsPromo.setOnClickListener(adsClass);

                            break;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

}
