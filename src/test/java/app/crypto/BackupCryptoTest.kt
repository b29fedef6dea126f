/*
 * Checks BackupCrypto with a fresh 2048-bit RSA key pair. createBackupKeys seals the pair under a
 * password. With the same password, importKeyPair must give back keys with identical encoded
 * bytes; with another password it must throw IOCryptoException. The sequence value in the backup
 * keys must also decrypt with the right password.
 */
package app.crypto

import com.galroro.sdk.encryptedstorage.deprecated.crypto.IOCryptoException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.security.KeyPairGenerator

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackupCryptoTest {

    /**
     * Generated per test instance; JUnit creates a new instance for each test method, so each test
     * gets its own pair.
     */
    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    @Test
    fun backupKeysRoundTripWithThePassword() {
        val keys = BackupCrypto.createBackupKeys(keyPair.public, keyPair.private, "s3cret pass")

        val imported = BackupCrypto.importKeyPair(keys.publicKey, keys.privateKey, "s3cret pass")
        assertArrayEquals(keyPair.public.encoded, imported.public.encoded)
        assertArrayEquals(keyPair.private.encoded, imported.private.encoded)
        assertEquals(keys.seq, BackupCrypto.decryptBase64(keys.seqEncrypted, "s3cret pass"))
    }

    @Test(expected = IOCryptoException::class)
    fun wrongPasswordIsRefused() {
        val keys = BackupCrypto.createBackupKeys(keyPair.public, keyPair.private, "s3cret pass")
        BackupCrypto.importKeyPair(keys.publicKey, keys.privateKey, "wrong pass")
    }
}
