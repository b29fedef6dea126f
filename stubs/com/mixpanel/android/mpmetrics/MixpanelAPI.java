// Stand-in for the Mixpanel Android SDK, MixpanelAPI (not served here): only the members the app calls, written from its callers.
// Records the calls in memory; nothing is sent. The distinct id is the identified user's, else one made here.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MixpanelAPI {
    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<>();
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private String distinctId = UUID.randomUUID().toString();
    private final People people = new People();

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        return INSTANCES.computeIfAbsent(token, t -> new MixpanelAPI());
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
        calls.add("identify " + distinctId);
    }

    /** Sends the queued updates; here the send is recorded. */
    public void flush() {
        calls.add("flush");
    }

    public String getDistinctId() {
        return distinctId;
    }

    public People getPeople() {
        return people;
    }

    public class People {
        public void identify(String distinctId) {
            calls.add("people.identify " + distinctId);
        }

        public void set(String property, Object value) {
            calls.add("people.set " + property + "=" + value);
        }

        public void deleteUser() {
            calls.add("people.deleteUser");
        }
    }
}
