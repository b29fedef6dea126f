// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), OrigoMobileKeysApi (not served here): only the members the app calls, written from its callers.
// No reader hardware, BLE or HID server here: initialising always succeeds, endpoint setup with an
// invitation code completes at once and holds no keys, and the reader controller never finds a reader.
package com.selbevia.origo.api;

import android.content.Context;
import com.selbevia.origo.api.ble.OrigoReaderConnectionController;
import com.selbevia.origo.api.ble.OrigoScanConfiguration;

public class OrigoMobileKeysApi {
    private static final OrigoMobileKeysApi INSTANCE = new OrigoMobileKeysApi();
    private OrigoMobileKeys mobileKeys;
    private OrigoReaderConnectionController readerConnectionController;

    public static OrigoMobileKeysApi getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, OrigoApiConfiguration configuration, OrigoScanConfiguration scanConfiguration, String applicationId) {
        if (mobileKeys == null) {
            mobileKeys = new OrigoMobileKeys();
            readerConnectionController = new OrigoReaderConnectionController(scanConfiguration);
        }
    }

    public boolean isInitialized() {
        return mobileKeys != null;
    }

    public OrigoMobileKeys getMobileKeys() {
        return mobileKeys;
    }

    public OrigoReaderConnectionController getOrigiReaderConnectionController() {
        return readerConnectionController;
    }
}
