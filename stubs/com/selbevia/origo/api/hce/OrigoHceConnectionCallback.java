// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), hce.OrigoHceConnectionCallback (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api.hce;

import android.content.Context;

public class OrigoHceConnectionCallback {
    private OrigoHceConnectionListener listener;

    public OrigoHceConnectionCallback(Context context) {
    }

    public void registerReceiver(OrigoHceConnectionListener listener) { this.listener = listener; }
    public void unregisterReceiver() { this.listener = null; }
}
