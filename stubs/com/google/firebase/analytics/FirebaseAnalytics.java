// Stand-in for Firebase Analytics (not served here): only the members the app calls, written from its callers.
// Records the calls in memory; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setUserId(String id) {
        calls.add("setUserId " + id);
    }

    public void setUserProperty(String name, String value) {
        calls.add("setUserProperty " + name + "=" + value);
    }

    public void logEvent(String name, Bundle params) {
        calls.add("logEvent " + name + " " + params);
    }
}
