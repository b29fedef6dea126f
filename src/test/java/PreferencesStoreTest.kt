/*
 * Writes a string and an int through a PreferencesStore built on the storage from StorageFactory
 * and reads both back through the store. It then dumps the raw shared preferences file of the same
 * name and looks for the plain e-mail value.
 */
package app.encryptedstorage

import app.core.support.PreferencesStore
import com.galroro.sdk.entity.logger.FolioDefaultLogger
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's preferences are kept sealed in the encrypted storage and read back in clear. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PreferencesStoreTest {

    @Test
    fun writeThenReadThroughEncryptedStorage() {
        // Called before any storage is built, as every test here that builds one does.
        AndroidKeyStoreProvider.install()
        val context = RuntimeEnvironment.getApplication()
        val store = PreferencesStore(context, FolioDefaultLogger(), StorageFactory().createStorage(context))

        store.putString("user.email", "mari@example.org")
        store.putInt("launch.count", 3)

        assertEquals("mari@example.org", store.getStringOrDefault("user.email"))
        assertEquals(3, store.getInt("launch.count", 0))
        // Opens the same "folio.preference" file directly, without the storage, so its dump must
        // not contain the written value.
        val raw = context.getSharedPreferences("folio.preference", android.content.Context.MODE_PRIVATE).all
        assertFalse(raw.toString().contains("mari@example.org"))
    }
}
