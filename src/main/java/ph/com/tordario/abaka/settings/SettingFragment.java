/*
 * Builds the settings screen. It resets the host's bottom navigation, inflates the settings
 * layout, sets the header title and wires three buttons. One button copies the token saved under
 * the "sp_token" preference to the clipboard. Another opens the about screen, and the third opens
 * the app's store listing in whatever app handles that link.
 */
package ph.com.tordario.abaka.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ph.com.tordario.abaka.R;
import ph.com.tordario.abaka.SharedPreference;
import ph.com.tordario.abaka.StaticClass;
import ph.com.tordario.abaka.newsfragment.MainFragmentActivity;
import ph.com.tordario.abaka.settings.about.AboutUsActivity;

/**
 * A simple {@link Fragment} subclass.
 * fragment for setting and customize option
 */
public class SettingFragment extends Fragment{
    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainFragmentActivity.resetViewBottomNav();
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Called with a null context and this inflated view, while the about activities call it
        // with their context and a null view.
        StaticClass.initHeader(null,R.string.page_setting,view);

        Button btnAbout = view.findViewById(R.id.about_us);
        Button btnRateUs = view.findViewById(R.id.rate_us);

        Button btnCopyToken = view.findViewById(R.id.copy_clipboard);
        btnCopyToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clip is plain text labelled "Token". The preference value is read at click
                // time, so a token saved after the screen opened is still the one copied.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Token", SharedPreference.getString("sp_token", getContext()));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copied", Toast.LENGTH_LONG).show();
            }
        });

        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AboutUsActivity.class);
                startActivity(intent);
            }
        });

        btnRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with the store page address lets the system choose an app that can
                // open it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ph.com.tordario.abaka"));
                startActivity(intent);
            }
        });

        return view;
    }
}
