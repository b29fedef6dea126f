// Stand-in for the Amplitude Android SDK, AmplitudeClient (not served here): only the members the app calls, written from its callers.
// Records the calls in memory; nothing is sent.
package com.amplitude.api;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import org.json.JSONObject;

public class AmplitudeClient {
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private String userId;
    private String deviceId = UUID.randomUUID().toString();

    public AmplitudeClient initialize(Context context, String apiKey) {
        calls.add("initialize");
        return this;
    }

    public AmplitudeClient enableForegroundTracking(android.app.Application application) {
        calls.add("enableForegroundTracking");
        return this;
    }

    /** Sends the events logged so far; here the send is recorded. */
    public void uploadEvents() {
        calls.add("uploadEvents");
    }

    public AmplitudeClient setUserId(String userId) {
        this.userId = userId;
        calls.add("setUserId " + userId);
        return this;
    }

    public String regenerateDeviceId() {
        deviceId = UUID.randomUUID().toString();
        calls.add("regenerateDeviceId");
        return deviceId;
    }

    public void setGroup(String groupType, Object groupName) {
        calls.add("setGroup " + groupType + "=" + groupName);
    }

    public void identify(Identify identify, boolean outOfSession) {
        calls.add("identify " + identify.properties);
    }

    public void logEvent(String eventType) {
        calls.add("logEvent " + eventType);
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
        calls.add("logEvent " + eventType + " " + eventProperties);
    }
}
