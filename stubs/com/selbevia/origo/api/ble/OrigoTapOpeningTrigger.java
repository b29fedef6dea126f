// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), ble.OrigoTapOpeningTrigger (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api.ble;

import android.content.Context;

public class OrigoTapOpeningTrigger implements OrigoOpeningTrigger {
    public OrigoTapOpeningTrigger(Context context) {
    }
}
