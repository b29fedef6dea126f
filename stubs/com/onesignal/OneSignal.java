// Stand-in for the OneSignal Android SDK 4, com.onesignal.OneSignal (not served here): only the members the app calls, written from its callers.
// Push delivery stand-in: records the calls; in-app message clicks reach the handler set here only
// when the run calls it.
package com.onesignal;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

public class OneSignal {
    static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());
    private static OSInAppMessageClickHandler inAppMessageClickHandler;

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public interface OSInAppMessageClickHandler {
        void inAppMessageClicked(OSInAppMessageAction result);
    }

    public interface OSExternalUserIdUpdateCompletionHandler {
        void onSuccess(JSONObject results);

        void onFailure(ExternalIdError error);
    }

    public static class ExternalIdError {
        @Override
        public String toString() {
            return "ExternalIdError";
        }
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        CALLS.add("setLogLevel " + logCatLevel + " " + visualLevel);
    }

    public static void initWithContext(Context context) {
        CALLS.add("initWithContext");
    }

    public static void setAppId(String appId) {
        CALLS.add("setAppId " + appId);
    }

    public static void onesignalLog(LOG_LEVEL level, String message) {
        CALLS.add("log " + level + " " + message);
    }

    public static void setExternalUserId(String externalId, OSExternalUserIdUpdateCompletionHandler completionCallback) {
        CALLS.add("setExternalUserId " + externalId);
        if (completionCallback != null) {
            try {
                completionCallback.onSuccess(new JSONObject().put("push", new JSONObject().put("success", true)));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void setInAppMessageClickHandler(OSInAppMessageClickHandler handler) {
        inAppMessageClickHandler = handler;
    }

    /** The user taps the in-app message button named clickName: the SDK hands it to the app's handler (a run gives the tap). */
    public static void clickInAppMessage(String clickName) {
        if (inAppMessageClickHandler != null) inAppMessageClickHandler.inAppMessageClicked(new OSInAppMessageAction(clickName));
    }
}
