/*
 * Shows one sign's cached horoscope for four periods. newInstance puts the sign into the
 * arguments. onCreateView turns the header search button into a back button and binds the text
 * views. onViewCreated, which runs after onCreateView, reads the sign back, sets its image and
 * calls loadDetails. loadDetails fills the texts from the four JSON strings HoroscopeApi stored
 * and then hides the bottom navigation, which the back button and onDetach show again.
 */
package ph.com.tordario.abaka.horoscope;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import ph.com.tordario.abaka.R;
import ph.com.tordario.abaka.SharedPreference;
import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;

public class HoroscopeDetailsFragment extends Fragment {

    ScrollView scrollView;
    TextView details;
    TextView detailsWeek;
    TextView detailsMonth;
    TextView detailsYear;
    TextView hsName;

    public static HoroscopeDetailsFragment newInstance(HoroscopeEnum horoscopeEnum) {
        Bundle args = new Bundle();
        // Enums are serializable, so the sign survives the argument bundle under the "horoscope"
        // key that onViewCreated reads back.
        args.putSerializable("horoscope", horoscopeEnum);

        HoroscopeDetailsFragment fragment = new HoroscopeDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_horoscope_details, container, false);

        v.findViewById(R.id.category_option).setVisibility(View.GONE);
        ImageButton button = v.findViewById(R.id.header_button_search);
        button.setImageResource(R.drawable.ic_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bottom navigation is restored before popping back, because loadDetails hid it
                // while this screen was shown.
                MainFragmentActivity.showBottomNav();
                getActivity().onBackPressed();
            }
        });

        ((TextView) v.findViewById(R.id.page_header)).setText(R.string.page_horoscope);

        details = v.findViewById(R.id.details);
        detailsWeek = v.findViewById(R.id.details_week);
        detailsMonth = v.findViewById(R.id.details_month);
        detailsYear = v.findViewById(R.id.details_year);
        hsName = v.findViewById(R.id.hs_name);
        scrollView = v.findViewById(R.id.scroll_view_horoscope);

        return v;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView img = view.findViewById(R.id.imageView);

        // Expects the arguments set by newInstance. The cast is needed because Bundle.get returns
        // Object.
        HoroscopeEnum hor=(HoroscopeEnum)getArguments().get("horoscope");
        img.setImageDrawable(getResources().getDrawable(hor.getImage()));
        loadDetails(hor);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MainFragmentActivity.showBottomNav();

    }

    /**
     * All four strings are parsed before any text is set, so one missing or invalid cache entry
     * leaves every text blank. A missing "horoscope" field instead stops at that field and keeps
     * the texts set before it. In both cases the exception is swallowed and hideBottomNav is
     * skipped, so the bottom navigation stays visible.
     */
    public void loadDetails(HoroscopeEnum horoscope) {
        try {
            JSONObject json = new JSONObject(SharedPreference.getString(horoscope.getUrlByDay(1), getContext()));
            JSONObject jsonW = new JSONObject(SharedPreference.getString(horoscope.getUrlByDay(2), getContext()));
            JSONObject jsonM = new JSONObject(SharedPreference.getString(horoscope.getUrlByDay(3), getContext()));
            JSONObject jsonY = new JSONObject(SharedPreference.getString(horoscope.getUrlByDay(4), getContext()));

            details.setText(json.getString("horoscope"));
            detailsWeek.setText(jsonW.getString("horoscope"));
            detailsMonth.setText(jsonM.getString("horoscope"));
            detailsYear.setText(jsonY.getString("horoscope"));

            // Shows the enum constant's name, e.g. "ARIES", because the enum does not override
            // toString.
            hsName.setText(horoscope.toString());

            MainFragmentActivity.hideBottomNav();

        } catch (Exception e) { }

    }

}
