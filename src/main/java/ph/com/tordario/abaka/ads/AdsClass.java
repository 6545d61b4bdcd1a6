/*
 * Holds one promo banner's fields and also serves as the banner's click listener. The setters fill
 * it from a reply, getImageUrl gives the picture to show, and a tap starts a view intent on the
 * stored link.
 */
package ph.com.tordario.abaka.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * One promo banner; a tap on it opens its link.
 */
public class AdsClass implements View.OnClickListener {
    private Context context;
    private String category;
    private String title;
    private String link;
    private String imageUrl;
    private String publishDate;

    public AdsClass(Context context) {
        this.context = context;
    }

    public void setCategory(String category) { this.category = category; }
    public void setTitle(String title) { this.title = title; }
    public void setLink(String link) { this.link = link; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setPublishDate(String publishDate) { this.publishDate = publishDate; }

    @Override
    public void onClick(View view) {
        // The link goes to whichever app handles its scheme, for an https link usually the
        // browser.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
