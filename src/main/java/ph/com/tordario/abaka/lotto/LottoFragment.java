/*
 * Builds the lotto screen: it inflates a shared page layout, hides the category row, hides the
 * search button while keeping its space, labels the header, and hosts the lotto sub-pages in a
 * tabbed ViewPager.
 */
package ph.com.tordario.abaka.lotto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ph.com.tordario.abaka.R;
import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;

public class LottoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainFragmentActivity.resetViewBottomNav();
        View root = inflater.inflate(R.layout.fragment_lotto, container, false);
        LinearLayout linearLayout = root.findViewById(R.id.category_option);
        linearLayout.setVisibility(View.GONE);
        ImageButton searchBtn = root.findViewById(R.id.header_button_search);
        searchBtn.setVisibility(View.INVISIBLE);
        TextView textView = root.findViewById(R.id.page_header);
        textView.setText(R.string.page_lotto);
        // The child fragment manager is used because the pager's pages live inside this fragment
        // and should follow its lifecycle.
        FragmentManager manager = getChildFragmentManager();
        TabLayout tabLayout = root.findViewById(R.id.tab_layout);
        FragmentLottoViewPagerAdapter adapter = new FragmentLottoViewPagerAdapter(manager);

        ViewPager viewPager = root.findViewById(R.id.lotto_nest_fragment);
        // Linking the tabs before the adapter is set still works because the TabLayout listens for
        // adapter changes on the pager and builds its tabs when the adapter arrives.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        return root;
    }

}
