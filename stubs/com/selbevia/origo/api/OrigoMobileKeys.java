// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), OrigoMobileKeys (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrigoMobileKeys {
    private final List<OrigoMobileKeysListener> listeners = new CopyOnWriteArrayList<>();
    private final List<OrigoMobileKey> keys = new ArrayList<>();
    private String invitationCode;

    public void addListener(OrigoMobileKeysListener listener) {
        listeners.add(listener);
    }

    public boolean isEndpointSetupComplete() {
        return invitationCode != null;
    }

    public String getEndpointInfo() {
        return invitationCode == null ? null : "endpoint set up with invitation " + invitationCode;
    }

    public void applicationStartup(OrigoMobileKeysCallback callback) {
        callback.handleMobileKeysTransactionCompleted();
    }

    public void endpointSetup(OrigoMobileKeysCallback callback, String invitationCode) {
        this.invitationCode = invitationCode;
        for (OrigoMobileKeysListener l : listeners) l.onMobileKeysChanged(1);
        callback.handleMobileKeysTransactionCompleted();
    }

    // An update is a server transaction in the SDK: it ends later, on the SDK's own thread (the app
    // starts a further update from the callback).
    private static final java.util.concurrent.ExecutorService TRANSACTIONS = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "origo-transactions");
        t.setDaemon(true);
        return t;
    });

    public void endpointUpdate(OrigoMobileKeysProgressCallback callback) {
        TRANSACTIONS.execute(callback::handleMobileKeysTransactionCompleted);
    }

    public void unregisterEndpoint(OrigoMobileKeysProgressCallback callback) {
        invitationCode = null;
        keys.clear();
        for (OrigoMobileKeysListener l : listeners) l.onMobileKeysChanged(1);
        callback.handleMobileKeysTransactionCompleted();
    }

    public List<OrigoMobileKey> listMobileKeys() {
        return new ArrayList<>(keys);
    }
}
