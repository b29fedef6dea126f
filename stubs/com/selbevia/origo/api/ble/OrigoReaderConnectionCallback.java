// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), ble.OrigoReaderConnectionCallback (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api.ble;

import android.content.Context;

public class OrigoReaderConnectionCallback {
    private OrigoReaderConnectionListener listener;

    public OrigoReaderConnectionCallback(Context context) {
    }

    public void registerReceiver(OrigoReaderConnectionListener listener) { this.listener = listener; }
    public void unregisterReceiver() { this.listener = null; }
}
