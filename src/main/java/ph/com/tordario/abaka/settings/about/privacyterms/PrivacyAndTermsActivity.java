/*
 * Shows the privacy and terms text. onCreate sets the header, reuses the header's search button as
 * a back button, then fills a TextView with the result of getPrivacyPolicyContent. That method
 * reads privacy_terms.json from the app assets through AssetJSONFile, takes its "privacy" field
 * and turns that HTML into plain text.
 */
package ph.com.tordario.abaka.settings.about.privacyterms;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;

import org.json.JSONObject;

import ph.com.tordario.abaka.R;
import ph.com.tordario.abaka.StaticClass;

public class PrivacyAndTermsActivity extends AppCompatActivity {
    Context mContext = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_and_terms);

        StaticClass.initHeader(mContext, R.string.privacy_and_terms, null );

        ImageButton btn = findViewById(R.id.header_button_search);
        btn.setVisibility(View.VISIBLE);
        btn.setImageResource(R.drawable.ic_back);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tvContent = findViewById(R.id.policy_and_terms);
        tvContent.setText(getPrivacyPolicyContent());
    }

    /**
     * Sizes the buffer from available(), does one read, then decodes the bytes with the platform
     * default charset. Any exception, such as a missing asset, gives null.
     */
    private String AssetJSONFile (String filename, Context context) {
        try {
            AssetManager manager = context.getAssets();
            InputStream file = manager.open(filename);
            byte[] formArray = new byte[file.available()];
            file.read(formArray);
            file.close();
            return new String(formArray);

        } catch (Exception e) {
            return null;
        }

    }

    /**
     * If the asset could not be read, the JSON parse fails. The same happens if the JSON has no
     * "privacy" string. In either case the exception is swallowed and null is returned. fromHtml
     * drops the tags and only the text is kept.
     */
    public String getPrivacyPolicyContent(){
        try {
            String jsonFile = AssetJSONFile("privacy_terms.json", mContext);
            JSONObject jObj = new JSONObject(jsonFile);
            String content = jObj.getString("privacy");
            return Html.fromHtml(content).toString();

        } catch (Exception e) {

        }
        return null;
    }
}
