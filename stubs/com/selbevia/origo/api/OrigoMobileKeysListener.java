// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), OrigoMobileKeysListener (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api;

public interface OrigoMobileKeysListener {
    void onMobileKeysChanged(int changeType);
}
