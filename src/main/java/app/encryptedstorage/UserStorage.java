package app.encryptedstorage;

import android.content.SharedPreferences;
import io.reactivex.Completable;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * The user's encrypted storage (UserEncryptedStorage): the user's key pair, streams and
 * preferences sealed with it, and whether it is unlocked (keys loaded).
 */
public interface UserStorage {
    boolean setKeyPair(KeyPair keys);

    void init();

    EncryptedStreams createStreams();

    ComponentFactoryType getStorage();

    boolean hasKeys();

    Completable whenAvailable();

    void lock();

    SharedPreferences getSharedPreferences(String name);

    PrivateKey getPrivateKey();

    PublicKey getPublicKey();

    /** Removes the stored key pair and locks. */
    void reset();

    /** True when both halves of the pair are stored. */
    boolean hasKeyPair();

    /** True when the private key of the pair opens what its public key seals. */
    boolean verifyKeyPair(KeyPair keyPair);

    /** The device's database password. */
    com.j256.ormlite.sqlcipher.android.apptools.DatabasePasswordProvider getDatabaseKey();

    // The names callers use for the members above.

    default boolean isUnlocked() {
        return hasKeys();
    }

    default boolean isInitialized() {
        return hasKeys();
    }

    default void store(KeyPair keyPair) {
        setKeyPair(keyPair);
    }

    default void saveKeyPair(KeyPair keyPair) {
        setKeyPair(keyPair);
    }

    default void release() {
        lock();
    }

    default void clear() {
        reset();
    }

    default EncryptedStreams streamCipher() {
        return createStreams();
    }

    default EncryptedStreams getEncryptedFiles() {
        return createStreams();
    }

    default EncryptedStreams reader() {
        return createStreams();
    }

    default EncryptedStreams fileStreams() {
        return createStreams();
    }

    default EncryptedStreams fileEncryptor() {
        return createStreams();
    }

    default EncryptedStreams getStreams() {
        return createStreams();
    }
}
