// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), hce.OrigoHceConnectionListener (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api.hce;

import com.selbevia.origo.api.OrigoReaderConnectionInfoType;

public interface OrigoHceConnectionListener {
    void onHceSessionOpened();

    void onHceSessionClosed(int reason);

    void onHceSessionInfo(OrigoReaderConnectionInfoType type);
}
