/*
 * Shows the about screen. After the layout is set, initLayout sets the header title and turns the
 * header's search button into a back button that closes the activity. It also fills in the version
 * label and opens the privacy and terms screen when that text is tapped.
 */
package ph.com.tordario.abaka.settings.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ph.com.tordario.abaka.R;
import ph.com.tordario.abaka.StaticClass;
import ph.com.tordario.abaka.settings.about.privacyterms.PrivacyAndTermsActivity;

public class AboutUsActivity extends AppCompatActivity {

    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initLayout();

    }

    /**
     * Must run after setContentView, because every findViewById here looks inside that layout.
     */
    private void initLayout(){
        StaticClass.initHeader(mContext, R.string.page_about_us, null);
        // The header's search button is reused. It is made visible, given the back icon and set to
        // finish this activity, which returns to the screen that started it.
        ImageButton btn = findViewById(R.id.header_button_search);
        btn.setVisibility(View.VISIBLE);
        btn.setImageResource(R.drawable.ic_back);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView version = findViewById(R.id.version_name);
        // The version resource is a format string, and a fixed literal is put into it rather than
        // a value read from the package.
        version.setText(String.format(getResources().getString(R.string.version), "9.0.7.2.21"));

        TextView privacyPolicy = findViewById(R.id.privacy_policy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PrivacyAndTermsActivity.class);
                startActivity(intent);
            }
        });

    }
}
