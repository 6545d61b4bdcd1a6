/*
 * Search screen: each tap on the search control clears the result list and asks NewsApi to fill it
 * with matches for the typed text. The share button of the layout is removed and the bookmark
 * button is hidden.
 */
package ph.com.tordario.abaka.news;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import ph.com.tordario.abaka.R;

public class SearchNewsActivity extends AppCompatActivity {
    LinearLayout llSearchList;
    EditText etSearchKey;
    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_news);
        initiateLayout();
    }

    private void initiateLayout() {
        llSearchList = findViewById(R.id.linear_search_items);
        etSearchKey = findViewById(R.id.search_key);

        ImageButton share = findViewById(R.id.share);
        share.setVisibility(View.GONE);

        ImageButton bookmark = findViewById(R.id.bookmark);
        // INVISIBLE keeps the button's space in the layout, while GONE above removes it.
        bookmark.setVisibility(View.INVISIBLE);
    }

    public void searchNews(View view) {
        // Old results are cleared first so each search shows only its own matches.
        llSearchList.removeAllViews();
        NewsApi search = new NewsApi();
        search.search(etSearchKey.getText().toString(), mContext, llSearchList);
    }

    public void onBackPress(View view) {
        SearchNewsActivity.this.finish();
    }
}
