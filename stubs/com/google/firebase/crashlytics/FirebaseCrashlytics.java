// Stand-in for Firebase Crashlytics (not served here): only the members the app calls, written from its callers.
// Records the calls in memory (nothing is sent anywhere); no crash is ever recorded from a previous run.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        calls.add("log " + message);
    }

    public void recordException(Throwable throwable) {
        calls.add("recordException " + throwable);
    }

    public void setCustomKey(String key, String value) {
        calls.add("setCustomKey " + key + "=" + value);
    }

    public void setUserId(String identifier) {
        calls.add("setUserId " + identifier);
    }

    public boolean didCrashOnPreviousExecution() {
        return false;
    }
}
