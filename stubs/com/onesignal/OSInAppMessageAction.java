// Stand-in for the OneSignal Android SDK 4, OSInAppMessageAction (not served here): only the members the app calls, written from its callers.
package com.onesignal;

public class OSInAppMessageAction {
    private final String clickName;

    public OSInAppMessageAction(String clickName) {
        this.clickName = clickName;
    }

    public String getClickName() {
        return clickName;
    }
}
