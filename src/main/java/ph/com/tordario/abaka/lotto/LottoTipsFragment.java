/*
 * Shows three sets of random lucky numbers, of six, three and two values, and keeps them across
 * visits. On creation, renderLayout restores the last saved sets from SharedPreference, or draws
 * and saves new ones when none are stored; the draw button draws and saves fresh sets on each
 * press. randomNumber produces each set, and saveLuckyNumbers writes it under indexed keys that
 * the restore loops read back in the same order.
 */
package ph.com.tordario.abaka.lotto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

import ph.com.tordario.abaka.R;
import ph.com.tordario.abaka.SharedPreference;
import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;

public class LottoTipsFragment extends Fragment {

    /**
     * Picks how many numbers randomNumber draws: six, three or two.
     */
    enum LOTTO_TYPE {
        SIX_DIGIT, SWERTRES, EZ2_LOTTO
    }

    private InterstitialAd mInterstitialAd;
    /**
     * Views for the six-number set, filled by renderLayout in list order.
     */
    private TextView tvLuckySixDigit1;
    private TextView tvLuckySixDigit2;
    private TextView tvLuckySixDigit3;
    private TextView tvLuckySixDigit4;
    private TextView tvLuckySixDigit5;
    private TextView tvLuckySixDigit6;
    private TextView tvLuckyThreeDigit1;
    private TextView tvLuckyThreeDigit2;
    private TextView tvLuckyThreeDigit3;
    private TextView tvLuckyTwoDigit1;
    private TextView tvLuckyTwoDigit2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lotto_tips, container, false);
        tvLuckySixDigit1 = root.findViewById(R.id.lucky_digit_1);
        tvLuckySixDigit2 = root.findViewById(R.id.lucky_digit_2);
        tvLuckySixDigit3 = root.findViewById(R.id.lucky_digit_3);
        tvLuckySixDigit4 = root.findViewById(R.id.lucky_digit_4);
        tvLuckySixDigit5 = root.findViewById(R.id.lucky_digit_5);
        tvLuckySixDigit6 = root.findViewById(R.id.lucky_digit_6);
        tvLuckyThreeDigit1 = root.findViewById(R.id.lucky_digit_s1);
        tvLuckyThreeDigit2 = root.findViewById(R.id.lucky_digit_s2);
        tvLuckyThreeDigit3 = root.findViewById(R.id.lucky_digit_s3);
        tvLuckyTwoDigit1 = root.findViewById(R.id.lucky_digit_e1);
        tvLuckyTwoDigit2 = root.findViewById(R.id.lucky_digit_e2);
        Button drawBtn = root.findViewById(R.id.draw_lucky_number);
        ScrollView sv =  root.findViewById(R.id.sv_lotto_tips);
        MainFragmentActivity.scrollDetect(sv);
        drawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renderLayout(false);
            }
        });
        // The first render prefers saved numbers, so reopening the screen shows the same sets
        // until the button is pressed.
        renderLayout(true);

        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Asks for a collection after detaching; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }

    /**
     * Draws distinct numbers by rejection: nextInt(totalDigit) yields 0 to totalDigit - 1, and
     * zeros and repeats are thrown away. With totalDigit 49 the six values fall in 1..48; with 31
     * they fall in 1..30. The loop ends only if totalDigit - 1 is at least the count wanted.
     * Numbers come back in draw order, unsorted.
     */
    private ArrayList<Integer> randomNumber(LOTTO_TYPE lotto_type, int totalDigit) {
        Random random = new Random();
        ArrayList<Integer> luckyNumber = new ArrayList<>();
        if (lotto_type == LOTTO_TYPE.SIX_DIGIT) {
            while (luckyNumber.size() < 6) {
                int random_int = random.nextInt(totalDigit);
                if (!luckyNumber.contains(random_int) && random_int > 0) {
                    luckyNumber.add(random_int);
                }
            }
        } else if (lotto_type == LOTTO_TYPE.SWERTRES) {
            while (luckyNumber.size() < 3) {
                int random_int = random.nextInt(totalDigit);
                if (!luckyNumber.contains(random_int) && random_int > 0) {
                    luckyNumber.add(random_int);
                }
            }
        } else if (lotto_type == LOTTO_TYPE.EZ2_LOTTO) {
            while (luckyNumber.size() < 2) {
                int random_int = random.nextInt(totalDigit);
                if (!luckyNumber.contains(random_int) && random_int > 0) {
                    luckyNumber.add(random_int);
                }
            }
        }
        // A type that matches no branch leaves the list empty.
        return luckyNumber;
    }

    private void renderLayout(boolean isFirst) {
        ArrayList<Integer> luckyNumber = new ArrayList<>();
        ArrayList<Integer> luckyNumberSwertres = new ArrayList<>();
        ArrayList<Integer> luckyNumberEzTwo = new ArrayList<>();
        // Only sp_six_digit_1 is checked as the marker that the sets were saved; this relies on
        // saveLuckyNumbers writing all eleven keys together.
        if (isFirst && !SharedPreference.isEmptyString("sp_six_digit_1", getContext())) {
            for (int i = 0; i < 6; i++) {
                luckyNumber.add(Integer.parseInt(SharedPreference.getString("sp_six_digit_" + i, getContext())));
            }
            for (int i = 0; i < 3; i++) {
                luckyNumberSwertres.add(Integer.parseInt(SharedPreference.getString("sp_three_digit_" + i, getContext())));
            }
            for (int i = 0; i < 2; i++) {
                luckyNumberEzTwo.add(Integer.parseInt(SharedPreference.getString("sp_two_digit_" + i, getContext())));
            }
        } else {
            // Reached on a button press, or on the first render when nothing is stored yet.
            luckyNumber = randomNumber(LOTTO_TYPE.SIX_DIGIT, 49);
            luckyNumberSwertres = randomNumber(LOTTO_TYPE.SWERTRES, 31);
            luckyNumberEzTwo = randomNumber(LOTTO_TYPE.EZ2_LOTTO, 31);
            // Saving right after drawing is what lets the next first render restore these sets.
            saveLuckyNumbers(luckyNumber, luckyNumberSwertres, luckyNumberEzTwo);
        }
        // For these reads the lists must hold at least two, six and three entries, and both
        // branches supply exactly that many.
        tvLuckyTwoDigit1.setText(String.format("%s", luckyNumberEzTwo.get(0)));
        tvLuckyTwoDigit2.setText(String.format("%s", luckyNumberEzTwo.get(1)));
        tvLuckySixDigit1.setText(String.format("%s", luckyNumber.get(0)));
        tvLuckySixDigit2.setText(String.format("%s", luckyNumber.get(1)));
        tvLuckySixDigit3.setText(String.format("%s", luckyNumber.get(2)));
        tvLuckySixDigit4.setText(String.format("%s", luckyNumber.get(3)));
        tvLuckySixDigit5.setText(String.format("%s", luckyNumber.get(4)));
        tvLuckySixDigit6.setText(String.format("%s", luckyNumber.get(5)));
        tvLuckyThreeDigit1.setText(String.format("%s", luckyNumberSwertres.get(0)));
        tvLuckyThreeDigit2.setText(String.format("%s", luckyNumberSwertres.get(1)));
        tvLuckyThreeDigit3.setText(String.format("%s", luckyNumberSwertres.get(2)));
    }

    /**
     * Keys run from index 0, matching the read loops in renderLayout, and values are stored as
     * decimal strings that Integer.parseInt turns back into numbers.
     */
    private void saveLuckyNumbers(ArrayList<Integer> luckyNumber, ArrayList<Integer> luckyNumberSwertres, ArrayList<Integer> luckyNumberEzTwo) {
        for (int i = 0; i < luckyNumber.size(); i++) {
            SharedPreference.save("sp_six_digit_" + i, Integer.toString(luckyNumber.get(i)), getContext());
        }
        for (int i = 0; i < luckyNumberSwertres.size(); i++) {
            SharedPreference.save("sp_three_digit_" + i , Integer.toString(luckyNumberSwertres.get(i)), getContext());
        }
        for (int i = 0; i < luckyNumberEzTwo.size(); i++) {
            SharedPreference.save("sp_two_digit_" + i , Integer.toString(luckyNumberEzTwo.get(i)), getContext());
        }
    }
}
