/*
 * Restores a key pair whose two halves are stored as raw bytes in a preferences store, decoding
 * each half through BackupCrypto, and removes both entries together. Decoding errors in either
 * half propagate as IOCryptoException.
 */
package com.peldavo.app;

import com.galroro.sdk.encryptedstorage.deprecated.crypto.IOCryptoException;

import app.core.support.PreferencesStore;
import app.crypto.BackupCrypto;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

public class KeyPairStore {
    private PreferencesStore storage;

    public KeyPairStore(PreferencesStore storage) {
        this.storage = storage;
    }

    // The private key is kept under "app.check.sum", the public key under "app.internal.version.prefix".
    private PrivateKey loadPrivateKey() throws IOCryptoException {
        byte[] pkeyBytes = storage.getBytes("app.check.sum");
        if (pkeyBytes != null) {
            PrivateKey privateKey = BackupCrypto.decodePrivateKey(pkeyBytes);
            return privateKey;
        }
        return null;
    }

    private PublicKey loadPublicKey() throws IOCryptoException {
        byte[] intKey = storage.getBytes("app.internal.version.prefix");
        if (intKey != null)
            return BackupCrypto.decodePublicKey(intKey);
        return null;
    }

    public KeyPair loadKeyPair() throws IOCryptoException {
        PrivateKey privateKey = loadPrivateKey();
        PublicKey publicKey = loadPublicKey();
        // Only the public key decides the result. With no public bytes the result is null even if
        // a private key decoded. With public bytes but no private ones, the pair carries a null
        // private key.
        if (publicKey != null) {
            return new KeyPair(publicKey, privateKey);
        }
        return null;
    }

    public void clearKeyPair() {
        storage.removeKeys("app.check.sum", "app.internal.version.prefix");
    }
}
