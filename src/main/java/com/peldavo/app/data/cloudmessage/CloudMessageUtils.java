/*
 * Handles the Firebase Cloud Messaging token and stores the messaging device id and token on the
 * device. A singleton, created when first requested, holds SharedPreferences taken from the
 * application's encrypted storage factory. saveCredentials writes both values, the two getters
 * read them back, and deleteToken clears them after asking Firebase to delete its installation and
 * token. observeToken wraps the asynchronous Firebase token request in an RxJava Single. The
 * static checkPlayServices checks Google Play services and can show a resolution dialog.
 */
package com.peldavo.app.data.cloudmessage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;

import com.calrilin.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.peldavo.app.YourIdApplication;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import app.core.support.AppLogger;
import app.core.support.PreferencesStore;

public class CloudMessageUtils {

    private static final String TAG = "CloudMessageUtils";

    private static final String PREFS_NAME = "com.calrilin.app.data.cloudmessage.CloudMessageUtils.prefs";
    private static final String PREFS_CLOUD_MESSAGE_DEVICE_ID = "cloud.message.device.id";
    private static final String PREFS_CLOUD_MESSAGE_TOKEN = "cloud.message.token";
    /**
     * This flag is kept in the PreferencesStore passed to checkPlayServices, not in this class's
     * encrypted preferences.
     */
    private static final String PREF_CLOUD_MESSAGE_ERROR_SHOWN = "cloud_message_error_shown";


    /**
     * Set by the first getInstance call and reused after that.
     */
    private static CloudMessageUtils instance;

    private SharedPreferences preferences;

    private CloudMessageUtils() {
        YourIdApplication.getContext().getString(R.string.gcm_defaultSenderId);
        preferences = YourIdApplication.getComponentInstance().encryptedStorage().sharedPreferencesFactory().getSharedPreferences(PREFS_NAME);
    }

    /**
     * Returns true only when Play services report SUCCESS. For any other status it returns false.
     * If the error is user-resolvable and the flag is still unset, it also shows the platform
     * error dialog with request code 9000 and sets the flag, so later failing calls show nothing.
     */
    public static boolean checkPlayServices(Activity activity, PreferencesStore prefs) {
        final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        final int status = googleAPI.isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            final boolean errorWasShown = prefs.getBoolean(PREF_CLOUD_MESSAGE_ERROR_SHOWN, false);
            if (googleAPI.isUserResolvableError(status) && !errorWasShown) {
                googleAPI.getErrorDialog(activity, status, 9000).show();
                prefs.putBoolean(PREF_CLOUD_MESSAGE_ERROR_SHOWN, true);
            }
            return false;
        }
        return true;
    }

    public static CloudMessageUtils getInstance() {
        if (instance == null) {
            instance = new CloudMessageUtils();
        }
        return instance;
    }

    /**
     * Settles the Single from a finished task. A non-null token means success. A null result
     * raises IllegalArgumentException. A failed task passes on its exception, or a generic
     * RuntimeException when the task carries none.
     */
    private static void onTokenTaskComplete(SingleEmitter<String> e, Task<String> task) {
        if (task.isSuccessful()) {
            String token = task.getResult();
            if (token != null) {
                AppLogger.info(TAG, "Cloud messaging token received");
                e.onSuccess(task.getResult());
            } else {
                e.onError(new IllegalArgumentException("Token must be not null"));
            }
        } else {
            Exception ex = task.getException();
            e.onError(ex == null ? new RuntimeException("Firebase token task failed") : ex);
        }
    }

    /**
     * Emitter body for observeToken. The completion listener settles the Single. The failure
     * listener uses tryOnError, so an error the completion listener already reported is not
     * delivered a second time.
     */
    private static void fetchToken(SingleEmitter<String> e) throws Exception {
        Task<String> task = FirebaseMessaging.getInstance().getToken();
        task.addOnCompleteListener(t -> onTokenTaskComplete(e, t));
        task.addOnFailureListener(e::tryOnError);
    }

    @SuppressLint("ApplySharedPref")
    public void deleteToken() {
        FirebaseInstallations.getInstance().delete();
        FirebaseMessaging.getInstance().deleteToken();

        preferences.edit()
                .remove(PREFS_CLOUD_MESSAGE_DEVICE_ID)
                .remove(PREFS_CLOUD_MESSAGE_TOKEN)
                .commit();
        AppLogger.info(TAG, "Token deleted.");
    }

    public String getDeviceId() {
        return preferences.getString(PREFS_CLOUD_MESSAGE_DEVICE_ID, null);
    }

    /**
     * Returns null until saveCredentials has run, and again after deleteToken.
     */
    public String getToken() {
        return preferences.getString(PREFS_CLOUD_MESSAGE_TOKEN, null);
    }

    /**
     * Single.create runs fetchToken once per subscriber, so each subscription makes a new token
     * request. The token is not stored here; callers store it with saveCredentials.
     */
    public Single<String> observeToken() {
        return Single.create(CloudMessageUtils::fetchToken);
    }

    /**
     * Both values are written in one edit with commit, so they are on disk when the method
     * returns.
     */
    @SuppressLint("CommitPrefEdits")
    public void saveCredentials(String deviceId, String token) {
        preferences.edit()
                .putString(PREFS_CLOUD_MESSAGE_DEVICE_ID, deviceId)
                .putString(PREFS_CLOUD_MESSAGE_TOKEN, token)
                .commit();
    }
}
