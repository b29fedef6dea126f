/*
 * Checks the backup strategy factory that the app's backup manager uses, and that manager's
 * network rule. Setup runs in a fixed order: the key store provider, then a registered user on a
 * local server, then a presenter injected from the app component, whose backup manager's private
 * encoder field is read by reflection. Each test builds entities in memory, asks the factory for a
 * strategy, and round-trips the strategy's zip bytes through a second strategy to see what restore
 * writes back.
 */
package com.calrilin

import android.net.ConnectivityManager
import android.net.NetworkInfo
import backup.BackupStrategyFactory
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.peldavo.app.YourIdApplication
import com.peldavo.app.data.db.dbo.BackupEntityDbo
import com.peldavo.app.data.model.BackupEntityType
import com.peldavo.app.ui.backup.create.BackupManager
import com.peldavo.app.ui.backup.create.BackupSettingsActivityPresenter
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** BackupStrategyFactory: the strategy each entity type gets, and what its zip carries back. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class BackupStrategyTest {
    private lateinit var factory: BackupStrategyFactory
    private lateinit var presenter: BackupSettingsActivityPresenter

    @Before
    fun appFactory() {
        AndroidKeyStoreProvider.install()
        // A registered user's unlocked session holds the key of the entities' stream cipher.
        StartRun.withServer { StartRun.registerUser() }
        // The factory the app's backup manager encodes its entities with.
        presenter = BackupSettingsActivityPresenter(false).also { YourIdApplication.component.injectBackupSettingsActivityPresenter(it) }
        // Reflection ties the test to the private field name entityEncoder, so renaming that field
        // makes getDeclaredField throw NoSuchFieldException.
        factory = BackupManager::class.java.getDeclaredField("entityEncoder").apply { isAccessible = true }.get(presenter.backupManager) as BackupStrategyFactory
    }

    /**
     * Every entity shares the id "e1", and settings stay null unless given, which is how the
     * restoring side builds its entity.
     */
    private fun entity(type: BackupEntityType?, settings: String? = null) =
        BackupEntityDbo().apply { id = "e1"; backupEntityType = type; this.settings = settings }

    @Test
    fun settingsTravelEncryptedInTheZipAndAreRestoredToPreferences() {
        val zip = factory.create(entity(BackupEntityType.SETTINGS, """{"defaultBackupEmail":"a@b.c","useWiFiOnly":false}""")).backup()
        // The email must not appear anywhere in the raw zip bytes read as text.
        assertFalse(String(zip.toByteArray()).contains("a@b.c"))
        // The restoring strategy has no settings of its own, so everything it writes comes from
        // the zip.
        assertTrue(factory.create(entity(BackupEntityType.SETTINGS)).restore(zip.toByteArray().inputStream()))
        val preferences = YourIdApplication.component.preferences()
        assertEquals("a@b.c", preferences.getString("backup.selected.email", null))
        // The default is true, so reading false proves the restore wrote the value.
        assertFalse(preferences.getBoolean("backup.wifi_only", true))
    }

    @Test
    fun settingsEntityWithoutSettingsGivesAnEmptyZipThatRestoresNothing() {
        val strategy = factory.create(entity(BackupEntityType.SETTINGS))
        assertEquals(2, strategy.contentSize())
        // With nothing to carry, restore reports false.
        assertFalse(strategy.restore(strategy.backup().toByteArray().inputStream()))
    }

    /** The sync's network rule: Wi-Fi only (the default) waits on a mobile network; turned off, any connected network will do. */
    @Test
    fun wifiOnlyWaitsOnAMobileNetworkUntilTurnedOff() {
        val manager = presenter.backupManager
        // Builds a connectivity snapshot that counts as available only when its state is
        // CONNECTED.
        fun on(type: Int, state: NetworkInfo.State = NetworkInfo.State.CONNECTED) =
            manager.checkConnection(Connectivity.state(state).type(type).available(state == NetworkInfo.State.CONNECTED).build())
        assertEquals(BackupManager.ConnectionState.NoWifi, on(ConnectivityManager.TYPE_MOBILE))
        assertEquals(BackupManager.ConnectionState.Ok, on(ConnectivityManager.TYPE_WIFI))
        assertEquals(BackupManager.ConnectionState.NotConnected, on(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED))
        // After setAutoBackup(false), the same mobile network is accepted.
        manager.setAutoBackup(false)
        assertEquals(BackupManager.ConnectionState.Ok, on(ConnectivityManager.TYPE_MOBILE))
    }

    @Test
    fun typesWithoutAStrategyAreRefused() {
        assertThrows(RuntimeException::class.java) { factory.create(entity(BackupEntityType.CUSTOM)) }
        // A null type fails with a NullPointerException, not with the refusal given to an
        // unsupported type.
        assertThrows(NullPointerException::class.java) { factory.create(entity(null)) }
    }
}
