// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), OrigoApiConfiguration (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api;

import com.selbevia.origo.api.hce.OrigoNfcConfiguration;

public class OrigoApiConfiguration {
    final String applicationId;
    final String applicationDescription;

    OrigoApiConfiguration(String applicationId, String applicationDescription) {
        this.applicationId = applicationId;
        this.applicationDescription = applicationDescription;
    }

    public static class Builder {
        private String applicationId;
        private String applicationDescription;

        public Builder setApplicationId(String id) { applicationId = id; return this; }
        public Builder setApplicationDescription(String d) { applicationDescription = d; return this; }
        public Builder setNfcParameters(OrigoNfcConfiguration nfc) { return this; }

        public OrigoApiConfiguration build() {
            return new OrigoApiConfiguration(applicationId, applicationDescription);
        }
    }
}
