/*
 * Lets the user pick a date and request the lotto results for it. Tapping the date field opens a
 * picker seeded from a shared Calendar, and the chosen day is written back into the field as
 * yyyy-MM-dd. The submit button passes that text to NewsApi together with the root view.
 */
package ph.com.tordario.abaka.lotto;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ph.com.tordario.abaka.R;
import ph.com.tordario.abaka.news.NewsApi;
import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;

public class LottoResultFragment extends Fragment {

    EditText date;
    Button submit;

    public LottoResultFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v =  inflater.inflate(R.layout.fragment_lotto_result, container, false);
        date = v.findViewById(R.id.date);
        submit = v.findViewById(R.id.submit);
        // Shared by the picker listener and the click handler, so each reopening of the dialog
        // starts on the last picked day, or on today before any pick.
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener dp = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; the
                // third month arrives as 2 and is formatted as 03.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateField(myCalendar);
            }
        };
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), dp, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        ScrollView sv = v.findViewById(R.id.lotto_scrollview);
        MainFragmentActivity.scrollDetect(sv);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is requested until a date has been picked. The field text is sent
                // exactly as updateDateField formatted it.
                if(!date.getText().toString().isEmpty()) {
                    NewsApi newsApi = new NewsApi();
                    // v is the inflated root here, not the clicked button, because this listener's
                    // own parameter is named view.
                    newsApi.getLottoResult(getContext(), date.getText().toString(), v);
                }else{
                    Toast.makeText(getContext(), "Please Select Date", Toast.LENGTH_LONG).show();
                }
            }
        });
        return v;
    }

    private void updateDateField(Calendar myCalendar) {
        String dateFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII, so the text sent with the request does not change with
        // the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        date.setText(sdf.format(myCalendar.getTime()));

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This only requests a collection; the runtime may skip it.
        Runtime.getRuntime().gc();
    }

}
