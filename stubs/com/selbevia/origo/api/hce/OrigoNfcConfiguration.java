// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), hce.OrigoNfcConfiguration (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api.hce;

public class OrigoNfcConfiguration {
    public static class Builder {
        public OrigoNfcConfiguration build() {
            return new OrigoNfcConfiguration();
        }
    }
}
