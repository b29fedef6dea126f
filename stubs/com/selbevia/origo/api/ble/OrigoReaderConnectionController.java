// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), ble.OrigoReaderConnectionController (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api.ble;

import android.app.Notification;

public class OrigoReaderConnectionController {
    private final OrigoScanConfiguration scanConfiguration;
    private boolean scanning;
    private boolean hce;

    public OrigoReaderConnectionController(OrigoScanConfiguration scanConfiguration) {
        this.scanConfiguration = scanConfiguration;
    }

    public OrigoScanConfiguration getScanConfiguration() { return scanConfiguration; }
    public void enableHce() { hce = true; }
    public void disableHce() { hce = false; }
    public void startScanning() { scanning = true; }
    public void startForegroundScanning(Notification notification) { scanning = true; }
    public void stopScanning() { scanning = false; }
}
