// Stand-in for the Adjust SDK, com.adjust.sdk.Adjust (not served here): only the members the app calls, written from its callers.
// Records the calls in memory; nothing is sent.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {
    static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    public static void onCreate(AdjustConfig config) {
        CALLS.add("onCreate " + config.appToken + " " + config.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        CALLS.add("trackEvent " + event.eventToken + " " + event.callbackParameters);
    }

    public static void onResume() {
        CALLS.add("onResume");
    }

    public static void onPause() {
        CALLS.add("onPause");
    }
}
