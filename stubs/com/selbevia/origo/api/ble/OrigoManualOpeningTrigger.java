// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), ble.OrigoManualOpeningTrigger (not served here): only the members the app calls, written from its callers.
// No reader is ever in range here, so the scan callbacks are not called by the stand-in.
package com.selbevia.origo.api.ble;

public abstract class OrigoManualOpeningTrigger implements OrigoOpeningTrigger {
    public abstract void onNoReadersInRange();

    public abstract OrigoOpeningTriggerAction onScanReceived(OrigoReader reader);

    protected OrigoReader getClosestReaderBySupportedOpeningType(OrigoOpeningType openingType) {
        return null;
    }
}
