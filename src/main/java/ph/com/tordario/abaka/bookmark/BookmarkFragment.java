/*
 * Shows the saved bookmarks. The layout's shared header is reduced to a title, and NewsApi fills
 * the bookmark list or the no-result text. The list is rebuilt whenever the fragment resumes and
 * emptied when it detaches.
 */
package ph.com.tordario.abaka.bookmark;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ph.com.tordario.abaka.R;
import ph.com.tordario.abaka.news.NewsApi;
import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;

public class BookmarkFragment extends Fragment {

    LinearLayout bookmarkList;
    TextView noResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bookmark, container, false);

        v.findViewById(R.id.category_option).setVisibility(View.GONE);
        v.findViewById(R.id.header_button_search).setVisibility(View.INVISIBLE);
        ((TextView) v.findViewById(R.id.page_header)).setText(R.string.page_bookmark);

        ScrollView scrollView = v.findViewById(R.id.scroll_view_bookmark);
        bookmarkList = v.findViewById(R.id.linear_bookmark);
        noResult = v.findViewById(R.id.bookmark_no_result);
        // onResume follows this first load, so on first display the list is cleared and loaded a
        // second time.
        getBookmark(bookmarkList, noResult);

        MainFragmentActivity.scrollDetect(scrollView);

        return v;
    }

    private void getBookmark(LinearLayout linear, TextView textView) {
        new NewsApi().getBookmark(getContext(), linear, textView);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the bookmark row views on detach and asks the runtime for a garbage collection,
        // which is only a request.
        bookmarkList.removeAllViews();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing before reloading keeps rows from an earlier load from staying in the list
        // beside the new ones, for example after returning from another screen.
        bookmarkList.removeAllViews();
        getBookmark(bookmarkList, noResult);
    }

}
