/*
 * Encrypts a repeated JSON text with the storage's stream cipher and decrypts the result. It
 * checks that a known word is absent from the sealed bytes and that the opened bytes equal the
 * input.
 */
package app.encryptedstorage

import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Backups seal their entries with the user's stream cipher and open them again on restore. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EncryptedStreamsTest {

    @Test
    fun streamCipherRoundTrip() {
        AndroidKeyStoreProvider.install()
        val storage = StorageFactory().createStorage(RuntimeEnvironment.getApplication())
        // The secure storage is initialised before streamCipher() is first asked for.
        storage.secureStorage.init()
        val plain = "{\"street\":\"Main 1\",\"city\":\"Tallinn\"}".repeat(20).toByteArray()

        val sealed = storage.cryptoProvider().streamCipher().encrypt(plain.inputStream()).use { it.readBytes() }
        val opened = storage.cryptoProvider().streamCipher().decrypt(sealed.inputStream()).use { it.readBytes() }

        // ISO-8859-1 maps each byte to exactly one char, so the search runs over the raw sealed
        // bytes.
        assertFalse(sealed.toString(Charsets.ISO_8859_1).contains("Tallinn"))
        assertArrayEquals(plain, opened)
    }
}
