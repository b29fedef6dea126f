/*
 * Runs two round trips through encrypted preferences. The first writes through the storage's
 * preferences provider, reads back through a second storage from a new StorageFactory, then
 * inspects the raw shared preferences file. The second goes through the secure storage, with a key
 * pair set before its preferences are opened.
 */
package app.encryptedstorage

import android.content.Context
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.security.KeyPairGenerator

/**
 * The preferences the app keeps in the encrypted storage (PreferencesStore's "folio.preference")
 * are stored sealed and read back in clear, also by a storage opened later in the process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EncryptedPreferencesTest {

    @Test
    fun writeThenReadThroughEncryptedStorage() {
        AndroidKeyStoreProvider.install()
        val context = RuntimeEnvironment.getApplication()
        val preferences = StorageFactory().createStorage(context).preferencesProvider().getPreferences("folio.preference")

        preferences.edit().putString("user.email", "mari@example.org").putInt("launch.count", 3).apply()

        // A separate storage instance from a new factory must read the values written through the
        // first.
        val reopened = StorageFactory().createStorage(context).preferencesProvider().getPreferences("folio.preference")
        assertEquals("mari@example.org", reopened.getString("user.email", null))
        assertEquals(3, reopened.getInt("launch.count", 0))
        val raw = context.getSharedPreferences("folio.preference", Context.MODE_PRIVATE).all
        assertFalse(raw.toString().contains("mari@example.org"))
    }

    @Test
    fun writeThenReadThroughUserEncryptedPreferences() {
        AndroidKeyStoreProvider.install()
        val context = RuntimeEnvironment.getApplication()
        val userStorage = StorageFactory().createStorage(context).secureStorage
        // The key pair, a fresh 2048-bit RSA pair, is set before getSharedPreferences is called.
        userStorage.setKeyPair(KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair())
        val preferences = userStorage.getSharedPreferences("user.preference")

        preferences.edit().putString("user.email", "mari@example.org").putInt("launch.count", 3).apply()

        assertEquals("mari@example.org", preferences.getString("user.email", null))
        assertEquals(3, preferences.getInt("launch.count", 0))
        // The all map also returns the value in clear, not only the typed getters.
        assertEquals("mari@example.org", preferences.all["user.email"])
    }
}
