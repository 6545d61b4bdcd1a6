package ph.com.tordario.abaka.lotto;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two pages of the Lotto tab: the results of a date, then the lucky numbers.
 */
public class FragmentLottoViewPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"Results", "Lucky Numbers"};

    public FragmentLottoViewPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new LottoResultFragment() : new LottoTipsFragment();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
