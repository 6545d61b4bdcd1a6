/*
 * Asks the app store whether a newer version exists and, when an immediate update is both
 * available and allowed, starts that flow on the activity given to the constructor. The manager is
 * created once from that activity and shared by both methods. checkUpdate registers the
 * install-state listener before asking, so a download finished later is completed through it.
 * removeListener undoes that registration; each checkUpdate call registers the same listener
 * again.
 */
package ph.com.tordario.abaka;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Asks the store for a newer version and starts an immediate update when there is one.
 */
public class ForceUpdateController {
    /**
     * Request code handed to startUpdateFlowForResult; the flow's outcome comes back to the
     * activity's result callback under this code.
     */
    private static final int REQUEST_UPDATE = 1113;
    private Activity activity;
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener listener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            // Only a finished download leads to completeUpdate, which installs the update; every
            // other install state is ignored.
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate();
            }
        }
    };

    public ForceUpdateController(Activity activity) {
        this.activity = activity;
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    public void checkUpdate() {
        appUpdateManager.registerListener(listener);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo info) {
                // Both checks must hold: an update is available, and the immediate type is allowed
                // for it. Otherwise nothing starts and the current version keeps running.
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, REQUEST_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        // A failed intent send is only printed, so the check ends without an
                        // update.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void removeListener() {
        appUpdateManager.unregisterListener(listener);
    }
}
