/*
 * Shows the twelve sign images and opens a detail screen for the tapped one. onCreateView reduces
 * the shared header to a title, binds each image and registers this fragment as the click listener
 * for all of them. onClick maps the tapped view's id to a sign, builds a HoroscopeDetailsFragment
 * for it, sets fade and shared-element transitions, and swaps it into the activity's fragment
 * container on the back stack. The detail screen only reads cached text, so the sign's data must
 * already have been fetched through HoroscopeApi.
 */
package ph.com.tordario.abaka.horoscope;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ph.com.tordario.abaka.R;

public class HoroscopeFragment extends Fragment implements View.OnClickListener {

    Activity mAct;
    Context mCtx;

    /**
     * One field per sign image; they are kept to attach the shared click listener.
     */
    ImageView ivAries, ivTaurus, ivGemini, ivCancer, ivLeo, ivVirgo, ivLibra, ivScorpio, ivSagittarius, ivCapricorn, ivAquarius, ivPisces;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAct = getActivity();
        mCtx = getContext();
        View v = inflater.inflate(R.layout.fragment_horoscope, container, false);

        v.findViewById(R.id.category_option).setVisibility(View.GONE);
        v.findViewById(R.id.header_button_search).setVisibility(View.INVISIBLE);
        ((TextView) v.findViewById(R.id.page_header)).setText(R.string.page_horoscope);

        ivAries = v.findViewById(R.id.option_aries);
        ivTaurus = v.findViewById(R.id.option_taurus);
        ivGemini = v.findViewById(R.id.option_gemini);
        ivCancer = v.findViewById(R.id.option_cancer);
        ivLeo = v.findViewById(R.id.option_leo);
        ivVirgo = v.findViewById(R.id.option_virgo);
        ivLibra = v.findViewById(R.id.option_libra);
        ivScorpio = v.findViewById(R.id.option_scorpio);
        // The Sagittarius id is spelled "option_sagitarrius" here and in onClick, and both must
        // match the layout id.
        ivSagittarius = v.findViewById(R.id.option_sagitarrius);
        ivCapricorn = v.findViewById(R.id.option_capricorn);
        ivAquarius = v.findViewById(R.id.option_aquarius);
        ivPisces = v.findViewById(R.id.option_pisces);

        // One listener for all twelve images keeps the whole view-to-sign mapping in the single
        // switch in onClick.
        ivAries.setOnClickListener(this);
        ivTaurus.setOnClickListener(this);
        ivGemini.setOnClickListener(this);
        ivCancer.setOnClickListener(this);
        ivLeo.setOnClickListener(this);
        ivVirgo.setOnClickListener(this);
        ivLibra.setOnClickListener(this);
        ivScorpio.setOnClickListener(this);
        ivSagittarius.setOnClickListener(this);
        ivCapricorn.setOnClickListener(this);
        ivAquarius.setOnClickListener(this);
        ivPisces.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        HoroscopeDetailsFragment fragment = null;
        // Each case must match one of the ids bound in onCreateView. For example, tapping
        // option_leo yields a details fragment whose arguments carry LEO.
        switch (v.getId()) {
            case R.id.option_aquarius:
                fragment = HoroscopeDetailsFragment.newInstance(HoroscopeEnum.AQUARIUS);
                break;
            case R.id.option_aries :
                fragment = HoroscopeDetailsFragment.newInstance(HoroscopeEnum.ARIES);
                break;
            case R.id.option_cancer :
                fragment = HoroscopeDetailsFragment.newInstance(HoroscopeEnum.CANCER);
                break;
            case R.id.option_capricorn :
                fragment = HoroscopeDetailsFragment.newInstance(HoroscopeEnum.CAPRICORN);
                break;
            case R.id.option_gemini :
                fragment = HoroscopeDetailsFragment.newInstance(HoroscopeEnum.GEMINI);
                break;
            case R.id.option_leo :
                fragment = HoroscopeDetailsFragment.newInstance(HoroscopeEnum.LEO);
                break;
            case R.id.option_libra :
                fragment = HoroscopeDetailsFragment.newInstance(HoroscopeEnum.LIBRA);
                break;
            case R.id.option_pisces :
                fragment = HoroscopeDetailsFragment.newInstance(HoroscopeEnum.PISCES);
                break;
            case R.id.option_sagitarrius :
                fragment = HoroscopeDetailsFragment.newInstance(HoroscopeEnum.SAGITTARIUS);
                break;
            case R.id.option_scorpio :
                fragment = HoroscopeDetailsFragment.newInstance(HoroscopeEnum.SCORPIO);
                break;
            case R.id.option_taurus :
                fragment = HoroscopeDetailsFragment.newInstance(HoroscopeEnum.TAURUS);
                break;
            case R.id.option_virgo :
                fragment = HoroscopeDetailsFragment.newInstance(HoroscopeEnum.VIRGO);
                break;
        }

        // Transition
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            fragment.setSharedElementEnterTransition(new HoroscopeTransition());
            fragment.setEnterTransition(new Fade());
            // The grid fades out while the details fade in. The shared element uses
            // HoroscopeTransition both when entering and when returning on back.
            setExitTransition(new Fade());
            fragment.setSharedElementReturnTransition(new HoroscopeTransition());
        }

        // replace removes the grid from the fragment_view container. addToBackStack lets the
        // details screen's back button return to the grid, whose view is then recreated.
        // addSharedElement pairs the tapped image with the view whose transition name is
        // "hs_transition" in the details layout, and the shared-element transitions animate
        // between the two.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_view, fragment)
                .addSharedElement(v,"hs_transition")
                .addToBackStack(null)
                .commit();
    }
}
