// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), ble.OrigoTwistAndGoOpeningTrigger (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api.ble;

import android.content.Context;

public class OrigoTwistAndGoOpeningTrigger implements OrigoOpeningTrigger {
    public OrigoTwistAndGoOpeningTrigger(Context context) {
    }
}
