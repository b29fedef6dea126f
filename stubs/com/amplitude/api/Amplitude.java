// Stand-in for the Amplitude Android SDK, com.amplitude.api.Amplitude (not served here): only the members the app calls, written from its callers.
package com.amplitude.api;

public class Amplitude {
    private static final AmplitudeClient INSTANCE = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return INSTANCE;
    }
}
