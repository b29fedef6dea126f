// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), ble.OrigoScanConfiguration (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api.ble;

public class OrigoScanConfiguration {
    private final OrigoRootOpeningTrigger rootOpeningTrigger;

    OrigoScanConfiguration(OrigoOpeningTrigger[] triggers) {
        this.rootOpeningTrigger = new OrigoRootOpeningTrigger(triggers);
    }

    public OrigoRootOpeningTrigger getRootOpeningTrigger() {
        return rootOpeningTrigger;
    }

    public static class Builder {
        private final OrigoOpeningTrigger[] triggers;

        public Builder(OrigoOpeningTrigger[] triggers, int lockServiceCode) {
            this.triggers = triggers;
        }

        public Builder setAllowBackgroundScanning(boolean allow) { return this; }
        public Builder setScanMode(OrigoScanMode mode) { return this; }
        public Builder setBluetoothModeIfSupported(OrigoBluetoothMode mode) { return this; }

        public OrigoScanConfiguration build() {
            return new OrigoScanConfiguration(triggers);
        }
    }
}
