// Stand-in for Android's "AndroidKeyStore" JCA provider, which Robolectric lacks: keys are made and
// kept in software (in memory, for this process) under their aliases, and do real RSA and AES through
// the JDK's providers. The app's start calls install() before anything asks for "AndroidKeyStore".
package devices;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Registers a JCA provider named AndroidKeyStore whose Store, RsaGenerator and AesGenerator share
 * one static map from alias to key, certificate or null, and creation date. Generating a key with
 * a KeyGenParameterSpec files it under that spec's alias, where the Store can then read it.
 */
public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";
    private static final Map<String, Object[]> ENTRIES = new ConcurrentHashMap<>(); // alias -> {key, certificate or null, date}

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Software stand-in for Android's key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /** Registers the provider once; later calls do nothing. */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) Security.addProvider(new AndroidKeyStoreProvider());
    }

    private static String aliasOf(AlgorithmParameterSpec spec) throws InvalidAlgorithmParameterException {
        if (spec instanceof KeyGenParameterSpec) return ((KeyGenParameterSpec) spec).getKeystoreAlias();
        throw new InvalidAlgorithmParameterException("KeyGenParameterSpec expected, got " + spec);
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            Object[] e = ENTRIES.get(alias);
            return e == null ? null : (Key) e[0];
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Object[] e = ENTRIES.get(alias);
            return e == null || e[1] == null ? null : new Certificate[]{(Certificate) e[1]};
        }
        @Override public Certificate engineGetCertificate(String alias) {
            Object[] e = ENTRIES.get(alias);
            return e == null ? null : (Certificate) e[1];
        }
        @Override public Date engineGetCreationDate(String alias) {
            Object[] e = ENTRIES.get(alias);
            return e == null ? null : (Date) e[2];
        }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            ENTRIES.put(alias, new Object[]{key, chain == null || chain.length == 0 ? null : chain[0], new Date()});
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("encoded keys are not taken");
        }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            ENTRIES.put(alias, new Object[]{null, cert, new Date()});
        }
        /** Like the platform key store, entries are read without a password. */
        @Override public java.security.KeyStore.Entry engineGetEntry(String alias, java.security.KeyStore.ProtectionParameter protParam) {
            Object[] e = ENTRIES.get(alias);
            if (e == null) return null;
            if (e[0] instanceof PrivateKey) return new java.security.KeyStore.PrivateKeyEntry((PrivateKey) e[0], new Certificate[]{(Certificate) e[1]});
            if (e[0] instanceof SecretKey) return new java.security.KeyStore.SecretKeyEntry((SecretKey) e[0]);
            return e[1] == null ? null : new java.security.KeyStore.TrustedCertificateEntry((Certificate) e[1]);
        }
        @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
        @Override public int engineSize() { return ENTRIES.size(); }
        @Override public boolean engineIsKeyEntry(String alias) {
            Object[] e = ENTRIES.get(alias);
            return e != null && e[0] != null;
        }
        @Override public boolean engineIsCertificateEntry(String alias) {
            Object[] e = ENTRIES.get(alias);
            return e != null && e[0] == null;
        }
        @Override public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Object[]> e : ENTRIES.entrySet()) if (cert.equals(e.getValue()[1])) return e.getKey();
            return null;
        }
        /**
         * Writing the store out does nothing here, whereas Android's key store throws
         * UnsupportedOperationException when asked to write itself to a stream.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private String alias;
        private int keySize = 2048;
        private SecureRandom random = new SecureRandom();

        @Override public void initialize(int keysize, SecureRandom random) {
            this.keySize = keysize;
            this.random = random;
        }
        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            // Only the alias and key size are taken from the spec. Its purposes, block modes and
            // user-authentication rules are not enforced on the key, as they are in Android's key
            // store.
            alias = aliasOf(params);
            AlgorithmParameterSpec inner = ((KeyGenParameterSpec) params).getAlgorithmParameterSpec();
            if (inner instanceof RSAKeyGenParameterSpec) keySize = ((RSAKeyGenParameterSpec) inner).getKeysize();
            else if (((KeyGenParameterSpec) params).getKeySize() > 0) keySize = ((KeyGenParameterSpec) params).getKeySize();
            if (random != null) this.random = random;
        }
        @Override public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                g.initialize(keySize, random);
                // This JDK private key gives its encoding, whereas an Android key store private
                // key gives null from getEncoded.
                KeyPair pair = g.generateKeyPair();
                if (alias != null) ENTRIES.put(alias, new Object[]{pair.getPrivate(), new SoftwareCertificate(pair.getPublic()), new Date()});
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        private int keySize = 256;
        private SecureRandom random = new SecureRandom();

        @Override protected void engineInit(SecureRandom random) { this.random = random; }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            alias = aliasOf(params);
            if (((KeyGenParameterSpec) params).getKeySize() > 0) keySize = ((KeyGenParameterSpec) params).getKeySize();
            if (random != null) this.random = random;
        }
        @Override protected void engineInit(int keysize, SecureRandom random) {
            this.keySize = keysize;
            this.random = random;
        }
        @Override protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator g = KeyGenerator.getInstance("AES", "SunJCE");
                g.init(keySize, random);
                SecretKey key = g.generateKey();
                if (alias != null) ENTRIES.put(alias, new Object[]{key, null, new Date()});
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Holds the public half of a generated pair, as the key store's self-signed certificate does. */
    static final class SoftwareCertificate extends Certificate {
        private final PublicKey publicKey;

        SoftwareCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }
        /**
         * Gives the public key's own encoding, not the DER encoding of an X.509 certificate as a
         * real certificate does.
         */
        @Override public byte[] getEncoded() { return publicKey.getEncoded(); }
        /**
         * Accepts any key and checks nothing, whereas a real certificate's verify throws when the
         * signature does not match.
         */
        @Override public void verify(PublicKey key) { }
        @Override public void verify(PublicKey key, String sigProvider) { }
        @Override public String toString() { return "SoftwareCertificate[" + publicKey.getAlgorithm() + "]"; }
        @Override public PublicKey getPublicKey() { return publicKey; }
    }
}
