// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), ble.OrigoOpeningTriggerAction (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api.ble;

public class OrigoOpeningTriggerAction {
    private static final OrigoOpeningTriggerAction NO_OPENING = new OrigoOpeningTriggerAction();

    private OrigoOpeningTriggerAction() {
    }

    public static OrigoOpeningTriggerAction noOpening() {
        return NO_OPENING;
    }
}
