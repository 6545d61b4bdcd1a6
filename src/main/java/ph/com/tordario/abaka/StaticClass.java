package ph.com.tordario.abaka;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import ph.com.tordario.abaka.lotto.LottoResult;

public class StaticClass {

    //initHeader hides the category option and search button and sets the page title
    public static void initHeader(Context mCtx, int pageTitleResId, View v) {
        // With no view given, the header is looked up in the activity, so mCtx must then be an
        // Activity; otherwise every lookup is scoped to v.
        if (mCtx != null && v == null) {
            Activity mAct = (Activity) mCtx;
            mAct.findViewById(R.id.category_option).setVisibility(View.GONE);
            mAct.findViewById(R.id.header_button_search).setVisibility(View.INVISIBLE);
            ((TextView) mAct.findViewById(R.id.page_header)).setText(pageTitleResId);
        } else {
            v.findViewById(R.id.category_option).setVisibility(View.GONE);
            v.findViewById(R.id.header_button_search).setVisibility(View.INVISIBLE);
            ((TextView) v.findViewById(R.id.page_header)).setText(pageTitleResId);
        }
    }

    //splitLottoResult initialize all result value to an arraylist
    public static void splitLottoResult(String s, List<LottoResult> lottoResultsList) {

        // Lines are split on CRLF only: the first line holds date and time joined by a dash, and
        // each later line holds a type and a result separated by a space.
        String[] splitString = s.split("\\r\\n");
        LottoResult lottoResult = new LottoResult();

        /**
         * split first and set to local Variable
         */
        String[] dateTime = splitString[0].split("-");
        for(int i=0; i< dateTime.length; i ++) {
            // For a first line "X-Y" the date is X and the time is Y.
            lottoResult.setDate(dateTime[0]);
            lottoResult.setTime(dateTime[1]);
        }

        lottoResult.setResult1(splitString[1].split(" ")[1]);
        lottoResult.setType1(splitString[1].split(" ")[0]);

        //split second first and set to local Variable
        lottoResult.setResult2(splitString[2].split(" ")[1]);
        lottoResult.setType2(splitString[2].split(" ")[0]);

        //split third first and set to local Variable
        lottoResult.setResult3((splitString.length > 3 && !splitString[3].startsWith("These results"))? splitString[3].split(" ")[1] : "These results are unofficial, also see lotto outlets.");
        // The third line may be missing or the disclaimer starting with "These results", in which
        // case result3 holds the disclaimer and type3 is left blank.
        lottoResult.setType3((splitString.length < 4 || splitString[3].startsWith("These results"))? "" : splitString[3].split(" ")[0]);

        // optional extra results; missing lines are ignored and the disclaimer line is left blank
        try {
            lottoResult.setOthers1((!splitString[4].startsWith("These results"))? splitString[4].split(" ")[1] : "");
            lottoResult.setType4((splitString[4].startsWith("These results")) ? "" : splitString[4].split(" ")[0]);
            lottoResult.setOthers2((!splitString[5].startsWith("These results"))? splitString[5].split(" ")[1] : "");
            lottoResult.setType5((splitString[5].startsWith("These results")) ? "" : splitString[5].split(" ")[0]);
        }catch (Exception e) {}

        // Each call appends exactly one entry, and the list is never cleared here.
        lottoResultsList.add(lottoResult); /** All result value were store in an array list instead variable */
    }

}
