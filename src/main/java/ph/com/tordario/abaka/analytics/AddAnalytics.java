/*
 * Reports content types to Firebase Analytics as select-content events, using an instance taken
 * from the application context.
 */
package ph.com.tordario.abaka.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AddAnalytics {

    private FirebaseAnalytics mFirebaseAnalytics;
    private Context context;

    public AddAnalytics(Application application) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application.getApplicationContext());
    }

    public void logFacebookEvent(String contentType) {

    }

    public void logFirebaseEvent(String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Every call produces one Firebase SELECT_CONTENT event whose content type parameter is the
     * given string.
     */
    public void logEvent(String contentType) {
        logFirebaseEvent(contentType);
    }
}
