/*
 * Keeps the current messaging token in the shared preferences under "sp_token". The platform hands
 * each new token to onNewToken, which stores it at once. saveToken instead asks for the current
 * token and stores it only when that request ends.
 */
package ph.com.tordario.abaka;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Keeps the messaging token under "sp_token", where Settings copies it from.
 */
public class FirebaseCloudMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        SharedPreference.save("sp_token", token, this);
    }

    public void saveToken(final Context context) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed request saves nothing, so whatever token was stored before stays in
                // place.
                if (task.isSuccessful()) {
                    SharedPreference.save("sp_token", task.getResult(), context);
                }
            }
        });
    }
}
