/*
 * Holds one news item and opens its details screen when a row view is clicked. The getters return
 * display forms: HTML in the content is turned into plain text, and dates in the "yyyy-MM-dd
 * HH:mm:ss" pattern are reformatted. onClick and getNewsById fill the same extras that
 * NewsDetailsActivity reads, the first from this object's fields and the second from the cached
 * "sp_all_news" JSON. Only onClick raises MainActivity.viewCount, which paces the interstitial.
 */
package ph.com.tordario.abaka.newsfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import ph.com.tordario.abaka.MainActivity;
import ph.com.tordario.abaka.SharedPreference;
import ph.com.tordario.abaka.analytics.AddAnalytics;
import ph.com.tordario.abaka.news.NewsDetailsActivity;

public class NewsClass implements View.OnClickListener {
    private String id;
    private String source;
    private String headLine;
    private String image;
    private String itemUrl;
    private String content;
    private String publishedAt;
    private String category;
    private Context mContext;
    private String flag;
    private String date;
    private String origDateString;
    private InterstitialAd mInterstitialAd;

    /**
     * For onClick the context has to be an Activity, because it is cast to one for analytics.
     */
    public NewsClass(Context mContext) {
        this.mContext = mContext;
    }

    public String getOrigDateString() {
        return origDateString;
    }

    public void setOrigDateString(String origDateString) {
        this.origDateString = origDateString;
    }

    /**
     * Turns the stored "yyyy-MM-dd HH:mm:ss" value into a two-digit month first. If parsing fails,
     * the current time is formatted instead.
     */
    public String getDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat format2 = new SimpleDateFormat("MM dd, yyyy HH:mm:ss");
        Date date = new Date();
        try {
            date = format.parse(this.date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format2.format(date);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getHeadLine() {
        return headLine;
    }

    public void setHeadLine(String headLine) {
        this.headLine = headLine;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        // Html.fromHtml strips the markup, so the details screen receives plain text.
        return Html.fromHtml(content).toString();
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Same input pattern as getDate, but the month comes out abbreviated. If parsing fails, the
     * string is returned as it came; unlike getDate, there is no fallback date.
     */
    public String getPublishedAt() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat format2 = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(publishedAt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? publishedAt : format2.format(date);
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    @Override
    public void onClick(View view) {
        Intent details = new Intent(mContext, NewsDetailsActivity.class);
        details.putExtra("id", this.getId());
        details.putExtra("head_line", this.getHeadLine());
        // published_at carries the formatted display date, while orig_date keeps the raw string
        // that bookmarks store.
        details.putExtra("published_at", this.getPublishedAt());
        details.putExtra("image", this.getImage());
        details.putExtra("item_url", this.getItemUrl());
        details.putExtra("source", this.getSource());
        details.putExtra("content", this.getContent());
        details.putExtra("category", this.getCategory());
        details.putExtra("orig_date", this.getOrigDateString());
        // NewsDetailsActivity shows the interstitial when this count reaches 3 and then resets it.
        MainActivity.viewCount++;
        AddAnalytics analytics = new AddAnalytics(((Activity) mContext).getApplication());
        analytics.logEvent("click_article");
        mContext.startActivity(details);
    }

    /**
     * Searches the "result" array of the cached news JSON. The loop does not stop at a match, so
     * every entry with this id starts a details screen. An empty cache, missing key or null id
     * throws, and the error is only printed.
     */
    public void getNewsById(String id) {
        String newsItems = SharedPreference.getString("sp_all_news", mContext);
        try {
            JSONObject jsonObject = new JSONObject(newsItems);
            JSONArray result = jsonObject.getJSONArray("result");
            for (int i = 0; i < result.length(); i++) {
                if (id.equals(result.getJSONObject(i).getString("id"))) {
                    Intent details = new Intent(mContext, NewsDetailsActivity.class);
                    details.putExtra("id", result.getJSONObject(i).getString("id"));
                    details.putExtra("head_line", result.getJSONObject(i).getString("headline"));
                    // The raw date is stored in this object so getPublishedAt can format it for
                    // the extra.
                    setPublishedAt(result.getJSONObject(i).getString("publishedAt"));
                    details.putExtra("published_at", getPublishedAt());

                    details.putExtra("image", result.getJSONObject(i).getString("image"));
                    details.putExtra("item_url", result.getJSONObject(i).getString("item_url"));
                    details.putExtra("source", result.getJSONObject(i).getString("source"));
                    details.putExtra("content", Html.fromHtml(result.getJSONObject(i).getString("content")).toString());
                    details.putExtra("category", result.getJSONObject(i).getString("category"));
                    details.putExtra("orig_date", result.getJSONObject(i).getString("publishedAt"));

                    mContext.startActivity(details);
                }

            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
