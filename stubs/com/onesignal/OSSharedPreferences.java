// Stand-in for the OneSignal Android SDK 4, OSSharedPreferences (not served here): only the members the app calls, written from its callers.
package com.onesignal;

public interface OSSharedPreferences {
    String getPreferencesName();

    String getString(String prefsName, String key, String defValue);
}
