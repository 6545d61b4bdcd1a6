/*
 * Fetches news items from a remote JSON service or from copies cached in shared preferences, and
 * turns each item into a NewsClass that also acts as the click listener for the views built for
 * it. getNews downloads a feed into a RecyclerView and caches the raw reply under "sp_all_news".
 * search and getCovidNews never call the network; they re-read that cached reply, so they can find
 * items only after a getNews reply has parsed. getBookmark reads "sp_bookmarks", and
 * getRecommendedNews appends inflated rows to a LinearLayout. getSplashScreen and getLottoResult
 * drive a splash image with a timed hand-off and a lotto results screen.
 */
package ph.com.tordario.abaka.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ph.com.tordario.abaka.ApiClass;
import ph.com.tordario.abaka.NewsType;
import ph.com.tordario.abaka.R;
import ph.com.tordario.abaka.SharedPreference;
import ph.com.tordario.abaka.StaticClass;
import ph.com.tordario.abaka.lotto.LottoResult;
import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;
import ph.com.tordario.abaka.newsfragment.NewsAdapter;
import ph.com.tordario.abaka.newsfragment.NewsClass;

/**
 * Holds no fields, so every method works only on its arguments, shared preferences and the views
 * it is given, and calls on one instance do not affect each other.
 */
public class NewsApi{
    /**
     * Every item in a reply must carry all eight fields read below: image, publishedAt, content,
     * headline, source, item_url, id and category. getString throws on any missing one, which
     * sends the whole reply to the catch branch.
     */
    public void getNews(Context context, RecyclerView recyclerView, NewsType type, View view, List<NewsClass> list) {
        // The COVID type makes no request of its own; it filters the reply that an earlier call
        // cached.
        if(type == NewsType.COVID){
            getCovidNews(context, recyclerView, view, list);
            return;
        }
        // These ids are looked up in the view passed in, so that layout must contain the no-result
        // text, the shimmer and its parent.
        TextView noResult = view.findViewById(R.id.fragment_no_result);
        ShimmerFrameLayout sfLoading = view.findViewById(R.id.shimmer);
        RelativeLayout rlShimmerParent = view.findViewById(R.id.fragment_loading);
        // The shimmer is shown before the request starts and is hidden again on every branch of
        // the success and failure handlers.
        rlShimmerParent.setVisibility(View.VISIBLE);
        sfLoading.startShimmer();
        noResult.setVisibility(View.GONE);
        ApiClass apiClient = new ApiClass();
        // The endpoint comes from the NewsType value, and no query parameters are sent.
        apiClient.get(type.getUrl(), null, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try{
                    // getString returns the text of the "result" value, which is parsed again
                    // here. Both an embedded array and a string holding one are accepted.
                    JSONArray jsonArray = new JSONArray(response.getString("result"));
                    // The reply is cached only after "result" has parsed as an array, so a
                    // malformed reply leaves the previous cache in place for search and
                    // getCovidNews.
                    SharedPreference.save("sp_all_news", response.toString(), context);
                    // An empty array only shows a toast; unlike the error paths, the no-result
                    // view stays hidden.
                    if(jsonArray.length() > 0){
                        for(int i = 0; i < jsonArray.length(); i++){
                            String image = jsonArray.getJSONObject(i).getString("image");
                            String publishedAt = jsonArray.getJSONObject(i).getString("publishedAt");
                            String content = jsonArray.getJSONObject(i).getString("content");
                            String headline = jsonArray.getJSONObject(i).getString("headline");
                            String source = jsonArray.getJSONObject(i).getString("source");
                            String itemUrl = jsonArray.getJSONObject(i).getString("item_url");
                            String id = jsonArray.getJSONObject(i).getString("id");
                            String category = jsonArray.getJSONObject(i).getString("category");

                            NewsClass newsClass = new NewsClass(context);
                            newsClass.setPublishedAt(publishedAt);
                            newsClass.setContent(content);
                            newsClass.setHeadLine(headline);
                            newsClass.setSource(source);
                            newsClass.setItemUrl(itemUrl);
                            newsClass.setImage(image);
                            newsClass.setId(id);
                            newsClass.setCategory(category);
                            newsClass.setOrigDateString(publishedAt);

                            // Items are appended to the caller's list, which is not cleared here.
                            // Calling again with the same list appends a second set of items.
                            list.add(newsClass);
                        }
                        // Each successful reply builds a new adapter and layout manager around the
                        // shared list, replacing whatever the RecyclerView had before.
                        NewsAdapter newsAdapter = new NewsAdapter(list);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(newsAdapter);

                        sfLoading.stopShimmer();
                        rlShimmerParent.setVisibility(View.GONE);
                        newsAdapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(context, "No News.", Toast.LENGTH_LONG).show();
                        sfLoading.stopShimmer();
                        rlShimmerParent.setVisibility(View.GONE);
                    }
                }catch(JSONException e){
                    noResult.setVisibility(View.VISIBLE);
                    sfLoading.stopShimmer();
                    rlShimmerParent.setVisibility(View.GONE);
                    Toast.makeText(context, "No News.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A network or HTTP failure gets a different toast text than the parse-error
                // branch, but the views end up in the same state.
                noResult.setVisibility(View.VISIBLE);
                sfLoading.stopShimmer();
                rlShimmerParent.setVisibility(View.GONE);
                Toast.makeText(context, "Something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Calls getByUrl with a fixed address, where getNews uses get with a NewsType URL. Each reply
     * item becomes one inflated row appended to the given layout, which is not cleared first.
     */
    public void getRecommendedNews(Context context, LinearLayout llRecommendedNews){
        ApiClass apiClient = new ApiClass();
        apiClient.getByUrl("https://api.newsportal.example/infocenter/news/api/recommended.php", null, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LayoutInflater inflater = LayoutInflater.from(context);
                try{
                    // Parses "result" the same way getNews does, and caches the raw reply under a
                    // separate key.
                    JSONArray jsonArray = new JSONArray(response.getString("result"));
                    SharedPreference.save("sp_recommended_news", response.toString(), context);
                    for(int i = 0; i < jsonArray.length(); i++){
                        String image = jsonArray.getJSONObject(i).getString("image");
                        String publishedAt = jsonArray.getJSONObject(i).getString("publishedAt");
                        String content = jsonArray.getJSONObject(i).getString("content");
                        String headline = jsonArray.getJSONObject(i).getString("headline");
                        String source = jsonArray.getJSONObject(i).getString("source");
                        String itemUrl = jsonArray.getJSONObject(i).getString("item_url");
                        String id = jsonArray.getJSONObject(i).getString("id");
                        String category = jsonArray.getJSONObject(i).getString("category");

                        // Inflating with the parent but attachToRoot false applies the parent's
                        // layout parameters. The row is then added explicitly at the end of the
                        // loop.
                        View v = inflater.inflate(R.layout.recommended_layout, llRecommendedNews, false);
                        ImageView imageNews = v.findViewById(R.id.recommended_image_news);
                        // fitCenter scales the whole image to fit inside the view without
                        // cropping, unlike the centerCrop used by search and bookmarks.
                        Glide.with(context)
                                .load(image)
                                .fitCenter()
                                .into(imageNews);
                        TextView tvRecommendedHeadline = v.findViewById(R.id.recommended_headline);
                        tvRecommendedHeadline.setText(headline);

                        NewsClass newsClass = new NewsClass(context);
                        newsClass.setPublishedAt(publishedAt);
                        newsClass.setContent(content);
                        newsClass.setHeadLine(headline);
                        newsClass.setSource(source);
                        newsClass.setItemUrl(itemUrl);
                        newsClass.setImage(image);
                        newsClass.setId(id);
                        newsClass.setCategory(category);
                        newsClass.setOrigDateString(publishedAt);

                        // One NewsClass instance serves as the click listener for both the
                        // headline and the image, so both open the same item.
                        tvRecommendedHeadline.setOnClickListener(newsClass);
                        imageNews.setOnClickListener(newsClass);

                        llRecommendedNews.addView(v);
                    }
                }catch(Exception e){}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Only the library's default failure handling runs; the layout is left as it was.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Filters the reply cached by getNews, keeping items whose headline, source or category
     * contains the key. The comparison ignores case and uses plain substrings. The no-result view
     * is looked up through the context cast to Activity, so a non-Activity context goes straight
     * to the catch toast.
     */
    public void search(String key, Context context, LinearLayout llSearchNewsList){
        try{
            TextView noResult = ((Activity)context).findViewById(R.id.search_no_result);
            // Only the exact empty string is rejected. A key of spaces is searched, and it matches
            // any headline, source or category containing a space.
            if("".equals(key)){
                Toast.makeText(context, "Empty Search Key.", Toast.LENGTH_LONG).show();
                return;
            }
            noResult.setVisibility(View.GONE);
            LayoutInflater inflater = LayoutInflater.from(context);

            // If the cached text does not parse as a JSON object with a "result" array, the catch
            // below shows the generic toast.
            JSONObject response = new JSONObject(SharedPreference.getString("sp_all_news", context));
            JSONArray jsonArray = new JSONArray(response.getString("result"));
            boolean isAvail = false;
            for(int i = 0; i < jsonArray.length(); i++){
                String image = jsonArray.getJSONObject(i).getString("image");
                String publishedAt = jsonArray.getJSONObject(i).getString("publishedAt");
                String content = jsonArray.getJSONObject(i).getString("content");
                String headline = jsonArray.getJSONObject(i).getString("headline");
                String source = jsonArray.getJSONObject(i).getString("source");
                String itemUrl = jsonArray.getJSONObject(i).getString("item_url");
                String id = jsonArray.getJSONObject(i).getString("id");
                String category = jsonArray.getJSONObject(i).getString("category");

                // The row is inflated before the match test, so items that fail the filter still
                // inflate a view that is thrown away.
                View v = inflater.inflate(R.layout.search_item_layout, llSearchNewsList, false);
                // Example: key "Sport" is lowered to "sport". A category "SPORTS" lowered to
                // "sports" contains it, so that item is shown even when its headline and source do
                // not match.
                if(!(headline.toLowerCase().contains(key.toLowerCase())||source.toLowerCase().contains(key.toLowerCase()) || category.toLowerCase().contains(key.toLowerCase()))){
                    continue;
                }
                ImageView imageView = v.findViewById(R.id.search_image);
                Glide.with(context)
                    .load(image)
                    .centerCrop()
                    .into(imageView);

                NewsClass newsClass = new NewsClass(context);
                newsClass.setPublishedAt(publishedAt);
                newsClass.setContent(content);
                newsClass.setHeadLine(headline);
                newsClass.setSource(source);
                newsClass.setItemUrl(itemUrl);
                newsClass.setImage(image);
                newsClass.setId(id);
                newsClass.setCategory(category);
                newsClass.setOrigDateString(publishedAt);

                TextView tvSearchHeadline = v.findViewById(R.id.search_headline);
                TextView tvSearchDate = v.findViewById(R.id.search_date);

                tvSearchHeadline.setText(newsClass.getHeadLine());
                tvSearchDate.setText(newsClass.getPublishedAt());

                tvSearchHeadline.setOnClickListener(newsClass);
                tvSearchDate.setOnClickListener(newsClass);
                imageView.setOnClickListener(newsClass);

                // Matching rows are appended to the list layout, which this method does not empty.
                // Earlier results stay unless the caller removes them.
                llSearchNewsList.addView(v);
                isAvail = true;
            }
            // isAvail becomes true only after at least one row is added, so the no-result view
            // shows exactly when nothing matched.
            if(!isAvail){
                noResult.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            Toast.makeText(context, "Something went wrong.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads bookmarks stored as a JSON array of items with the same eight fields as the news feed,
     * and appends one row per bookmark. The noData view is only ever made visible here, never
     * hidden.
     */
    public void getBookmark(Context context, LinearLayout llBookmarkNewsList, TextView noData){
        try{
            LayoutInflater inflater = LayoutInflater.from(context);

            JSONArray jsonArray;
            // An empty stored string is treated as "no bookmarks" and becomes an empty array,
            // which leads to the noData view below.
            if("".equals(SharedPreference.getString("sp_bookmarks", context))){
                jsonArray = new JSONArray();
            }else{
                jsonArray = new JSONArray(SharedPreference.getString("sp_bookmarks", context));
            }

            boolean isAvail = false;
            for(int i = 0; i < jsonArray.length(); i++){
                String image = jsonArray.getJSONObject(i).getString("image");
                String publishedAt = jsonArray.getJSONObject(i).getString("publishedAt");
                String content = jsonArray.getJSONObject(i).getString("content");
                String headline = jsonArray.getJSONObject(i).getString("headline");
                String source = jsonArray.getJSONObject(i).getString("source");
                String itemUrl = jsonArray.getJSONObject(i).getString("item_url");
                String id = jsonArray.getJSONObject(i).getString("id");
                String category = jsonArray.getJSONObject(i).getString("category");

                // Unlike search, every bookmark is shown; there is no filter before the row is
                // built.
                View v = inflater.inflate(R.layout.bookmark_item_list_layout, llBookmarkNewsList, false);
                ImageView imageView = v.findViewById(R.id.bookmark_image);
                Glide.with(context)
                    .load(image)
                    .centerCrop()
                    .into(imageView);

                NewsClass newsClass = new NewsClass(context);
                newsClass.setPublishedAt(publishedAt);
                newsClass.setContent(content);
                newsClass.setHeadLine(headline);
                newsClass.setSource(source);
                newsClass.setItemUrl(itemUrl);
                newsClass.setImage(image);
                newsClass.setId(id);
                newsClass.setCategory(category);
                newsClass.setOrigDateString(publishedAt);

                TextView tvBookmarkHeadline = v.findViewById(R.id.bookmark_headline);
                TextView tvBookmarkDate = v.findViewById(R.id.bookmark_date);

                tvBookmarkHeadline.setText(newsClass.getHeadLine());
                tvBookmarkDate.setText(newsClass.getPublishedAt());

                tvBookmarkHeadline.setOnClickListener(newsClass);
                tvBookmarkDate.setOnClickListener(newsClass);
                imageView.setOnClickListener(newsClass);

                llBookmarkNewsList.addView(v);
                isAvail = true;
            }
            // With zero bookmarks the loop never runs, isAvail stays false and noData is shown.
            if(!isAvail){
                noData.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            Toast.makeText(context, "Something went wrong.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a splash image from the server, then after 3000 ms opens MainFragmentActivity and
     * finishes the current screen. This happens on every path: success, parse error and network
     * failure.
     */
    public void getSplashScreen(Context context, ImageView splashScreen, String id){
        ApiClass apiClient = new ApiClass();
        apiClient.getByUrl("https://api.newsportal.example/infocenter/splash_screen.php", null, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try{
                    // Unlike the news methods, "result" must be an actual JSON array here; a
                    // string holding one throws and takes the fallback path.
                    JSONArray jsonArray = response.getJSONArray("result");
                    // Every item is loaded into the same ImageView. Glide replaces the earlier
                    // request for a target, so the last item's image is the one that stays.
                    for(int i = 0; i < jsonArray.length(); i++){
                        String imageUrl = jsonArray.getJSONObject(i).getString("image");
                        Glide.with(context)
                            .load(imageUrl)
                            .placeholder(R.drawable.splash_screen)
                            .into(splashScreen);
                    }
                    // One 3000 ms timer is scheduled after the items. The task opens the main screen
                    // and finishes the current one, so the context must be an Activity.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Intent mainIntent = new Intent(context, MainFragmentActivity.class);
                            // Only this path forwards the id extra; the error and failure paths
                            // start the main screen without it.
                            mainIntent.putExtra("id", id);
                            context.startActivity(mainIntent);
                            ((Activity)context).finish();
                        }
                    }, 3000);
                }catch(Exception e){
                    // On a parse error the bundled splash drawable is shown instead, and the same
                    // 3000 ms hand-off is scheduled.
                    Glide.with(context)
                        .load(R.drawable.splash_screen)
                        .into(splashScreen);
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Intent mainIntent = new Intent(context, MainFragmentActivity.class);
                            context.startActivity(mainIntent);
                            ((Activity)context).finish();
                        }
                    }, 3000);
                    System.out.println(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed request also falls back to the bundled drawable, so the user still
                // reaches the main screen after the delay.
                Glide.with(context)
                    .load(R.drawable.splash_screen)
                    .into(splashScreen);
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Intent mainIntent = new Intent(context, MainFragmentActivity.class);
                        context.startActivity(mainIntent);
                        ((Activity)context).finish();
                    }
                }, 3000);
            }
        });
    }

    /**
     * Works on the reply cached by getNews, keeping only items whose headline contains "covid" in
     * any letter case. Example: "COVID-19 cases rise" lowers to "covid-19 cases rise" and is kept,
     * while an item whose only mention is in its content is dropped.
     */
    public void getCovidNews(Context context, RecyclerView recyclerView, View view, List<NewsClass> list){
        TextView noResult = view.findViewById(R.id.fragment_no_result);
        ShimmerFrameLayout sfLoading = view.findViewById(R.id.shimmer);
        RelativeLayout rlShimmerParent = view.findViewById(R.id.fragment_loading);
        try{
            // The shimmer is started and stopped within the same call, since reading the cache
            // involves no wait.
            rlShimmerParent.setVisibility(View.VISIBLE);
            sfLoading.startShimmer();
            noResult.setVisibility(View.GONE);
            // This inflater is never used; all rows are built by NewsAdapter.
            LayoutInflater inflater = LayoutInflater.from(context);

            JSONObject response = new JSONObject(SharedPreference.getString("sp_all_news", context));
            JSONArray jsonArray = new JSONArray(response.getString("result"));

            for(int i = 0; i < jsonArray.length(); i++){
                String image = jsonArray.getJSONObject(i).getString("image");
                String publishedAt = jsonArray.getJSONObject(i).getString("publishedAt");
                String content = jsonArray.getJSONObject(i).getString("content");
                String headline = jsonArray.getJSONObject(i).getString("headline");
                String source = jsonArray.getJSONObject(i).getString("source");
                String itemUrl = jsonArray.getJSONObject(i).getString("item_url");
                String id = jsonArray.getJSONObject(i).getString("id");
                String category = jsonArray.getJSONObject(i).getString("category");

                // Only headlines mentioning covid are listed
                if(headline.toLowerCase().contains("covid")){
                    NewsClass newsClass = new NewsClass(context);
                    newsClass.setPublishedAt(publishedAt);
                    newsClass.setContent(content);
                    newsClass.setHeadLine(headline);
                    newsClass.setSource(source);
                    newsClass.setItemUrl(itemUrl);
                    newsClass.setImage(image);
                    newsClass.setId(id);
                    newsClass.setCategory(category);
                    newsClass.setOrigDateString(publishedAt);

                    // As in getNews, matches are appended to the caller's list without clearing
                    // it.
                    list.add(newsClass);
                }
            }

            // The adapter is attached even when nothing matched. In that case the list is empty
            // and the no-result view stays hidden.
            NewsAdapter newsAdapter = new NewsAdapter(list);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(newsAdapter);

            sfLoading.stopShimmer();
            rlShimmerParent.setVisibility(View.GONE);
        }catch(Exception e){
            noResult.setVisibility(View.VISIBLE);
            sfLoading.stopShimmer();
            rlShimmerParent.setVisibility(View.GONE);
            Toast.makeText(context, "No News.", Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Requests lotto results for the given date, sent as the "date" parameter. The reply fills
     * four type/result pairs and three date fields found in the given view.
     */
    public void getLottoResult(Context context, String date, View view){
        ApiClass apiClient = new ApiClass();
        RequestParams params = new RequestParams();
        params.add("date", date);

        // The dialog cannot be cancelled, so it stays up until the reply or the failure dismisses
        // it.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle("Loading");
        dialog.setMessage("Wait While Gathering Data");
        dialog.setCancelable(false);
        dialog.show();
        apiClient.get("https://api.newsportal.example/infocenter/get_lotto_content.php", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try{
                    TextView type1 = view.findViewById(R.id.type1);
                    TextView type2 = view.findViewById(R.id.type2);
                    TextView type3 = view.findViewById(R.id.type3);
                    TextView type4 = view.findViewById(R.id.type4);

                    TextView result1 = view.findViewById(R.id.result1);
                    TextView result2 = view.findViewById(R.id.result2);
                    TextView result3 = view.findViewById(R.id.result3);
                    TextView result4 = view.findViewById(R.id.result4);

                    TextView date1 = view.findViewById(R.id.date1);
                    TextView date2 = view.findViewById(R.id.date2);
                    TextView date3 = view.findViewById(R.id.date3);

                    // Every field is blanked before parsing, so values from a previously shown
                    // date do not remain when the new reply has fewer results or is rejected.
                    type1.setText("");
                    type2.setText("");
                    type3.setText("");
                    type4.setText("");

                    result1.setText("");
                    result2.setText("");
                    result3.setText("");
                    result4.setText("");

                    date1.setText("");
                    date2.setText("");
                    date3.setText("");

                    // Each reply entry's "lotto_content" text is split by StaticClass into
                    // LottoResult objects appended to one shared list.
                    JSONArray jsonArray = response.getJSONArray("result");
                    List<LottoResult> results = new ArrayList<>();
                    for(int i = 0; i < jsonArray.length(); i++){
                        String lottoContentResult = jsonArray.getJSONObject(i).getString("lotto_content");
                        // A single entry that is empty or holds the no-data text aborts the whole
                        // display. The fields, already blanked, stay empty and the dialog is
                        // dismissed before returning.
                        if(lottoContentResult.equals("No Data Available") || lottoContentResult.isEmpty()){
                            Toast.makeText(context, "No Data Available for the selected date", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            return;
                        }
                        StaticClass.splitLottoResult(lottoContentResult, results);
                    }
                    // type1..type4 and result1..result4 are overwritten on every pass, so they end
                    // up holding the last result's values. Only the date fields are tied to the
                    // index.
                    for(int i = 0; i < results.size(); i++){
                        // Prints each result's date and time to standard output; the screen text
                        // is unaffected.
                        System.out.println(results.get(i).getDate() + "\n" + results.get(i).getTime());

                        // The n-th result supplies the n-th draw date
                        type1.setText(results.get(i).getType1());
                        result1.setText(results.get(i).getResult1());
                        if(i==0){
                            date1.setText(results.get(i).getDate() + "\n" + results.get(i).getTime());
                        }
                        // Example: with four results, date2 is set only on the pass where i is 1,
                        // and the fourth result's date is not shown anywhere.
                        type2.setText(results.get(i).getType2());
                        result2.setText(results.get(i).getResult2());
                        if(i==1){
                            date2.setText(results.get(i).getDate() + "\n" + results.get(i).getTime());
                        }
                        type3.setText(results.get(i).getType3());
                        result3.setText(results.get(i).getResult3());
                        if(i==2){
                            date3.setText(results.get(i).getDate() + "\n" + results.get(i).getTime());
                        }
                        type4.setText(results.get(i).getType4());
                        // The fourth result field takes getOthers1 rather than a fourth result
                        // getter.
                        result4.setText(results.get(i).getOthers1());
                    }
                }catch(JSONException e){
                    System.out.println(e.toString() + " ERROR ");
                    Toast.makeText(context, "Something went wrong.", Toast.LENGTH_LONG).show();
                }
                // Reached after a normal parse or a JSON error, so the non-cancellable dialog
                // closes on both paths.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The dialog is also dismissed on failure, and no message is shown to the user.
                dialog.dismiss();
            }
        });
    }
}
