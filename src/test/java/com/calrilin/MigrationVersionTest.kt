package com.calrilin

import android.content.Context
import com.peldavo.app.YourIdApplication
import com.peldavo.app.domain.entities.DocumentGroup
import devices.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * YourIdApplication.checkVersionUpgrade on a start after an upgrade to this build (361): the stored
 * last_used_version decides which migration blocks run (<=329 preferences, <=334 database and the
 * legacy flag, <=346 analytics keys, <=360 document bundles and groups).
 */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class MigrationVersionTest {
    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    /** The old state given as input, then the upgrade check as the application's start runs it. */
    private fun upgradeFrom(version: Int): YourIdApplication {
        val app = RuntimeEnvironment.getApplication() as YourIdApplication
        val component = YourIdApplication.component
        // A document an older version stored without a group.
        component.documentStorage().createDocument(com.galroro.sdk.docentity.DocumentType.LOYALTY_CARD, android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888))
        component.storage().sharedPreferencesProvider().getPreferences("app_version").edit().putInt("last_used_version", version).commit()
        app.getSharedPreferences("analytics", Context.MODE_PRIVATE).edit().putString("old.analytics", "x").commit()
        component.preferences().putString("analytics.user.id", "u1")
        YourIdApplication::class.java.getDeclaredMethod("checkVersionUpgrade").apply { isAccessible = true }.invoke(app)
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        return app
    }

    private fun assertGrouped(count: Int = 1) {
        val component = YourIdApplication.component
        val uids = component.documentStorage().allDocumentSummaries.map { it.documentUid }
        assertEquals(count, uids.size)
        assertEquals(uids.map { it to DocumentGroup.OTHER }, component.getDocumentGroupRepository().getDocumentGroups().map { it.documentUid to it.documentGroup })
    }

    private fun storedVersion() = YourIdApplication.component.storage().sharedPreferencesProvider()
        .getPreferences("app_version").getInt("last_used_version", 0)

    @Test
    fun from320RunsAllBlocks() {
        val app = upgradeFrom(320)
        val component = YourIdApplication.component
        assertGrouped()
        assertTrue(app.getSharedPreferences("analytics", Context.MODE_PRIVATE).all.isEmpty())
        assertEquals("x", component.encryptedStorage().sharedPreferencesFactory().getSharedPreferences("analytics").getString("old.analytics", null))
        assertTrue(component.preferences().contains("app.use_legacy"))
        assertFalse(component.preferences().getBoolean("app.use_legacy", true))
        assertFalse(component.preferences().contains("analytics.user.id"))
        assertEquals(361, storedVersion())
    }

    @Test
    fun from350RunsOnlyTheLast() {
        val app = upgradeFrom(350)
        val component = YourIdApplication.component
        assertGrouped()
        assertEquals("x", app.getSharedPreferences("analytics", Context.MODE_PRIVATE).getString("old.analytics", null))
        assertFalse(component.preferences().contains("app.use_legacy"))
        assertEquals("u1", component.preferences().getString("analytics.user.id", null))
        assertEquals(361, storedVersion())
    }

    @Test
    fun bundleMigrationWritesTheMetadataOfACustomDocumentStoredAfterAPendingOne() {
        RuntimeEnvironment.getApplication()
        val storage = YourIdApplication.component.documentStorage()
        storage.createDocumentEntry(7L, com.galroro.sdk.docentity.DocumentType.PASSPORT, "DE")
        val custom = storage.createDocument(com.galroro.sdk.docentity.DocumentType.MEMBERSHIP_CARD, android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888))
        assertTrue(storage.getDocumentFile(custom, "meta.json").delete())  // stored by a version without bundle metadata
        upgradeFrom(350)
        assertNotNull(storage.getDocumentBundleMetadata(custom))
    }

    @Test
    fun startAfterUpgradeFrom320MovesTheOldSdkDatabaseDocuments() {
        // What the old install left in the app's data directory before this start: version 320 in
        // the default preferences and the old SDK database (schema 39) holding a loyalty and a
        // membership card.
        val data = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.calrilin-dataDir").toFile()
        File(data, "shared_prefs").mkdirs()
        File(data, "shared_prefs/com.calrilin_preferences.xml").writeText("<map><int name=\"last_used_version\" value=\"320\" /></map>")
        // Any use of SQLite here would start the app first, so the old database comes as a file: made
        // with ORMLite's CREATE statements of the Deprecated*Dbo tables (and feeds, backup_entity,
        // selected_doc_requirement as they were), user_version 39, two custom documents (c1, LOYALTY_CARD;
        // c2, MEMBERSHIP_CARD) and a backup row for the second.
        File(data, "databases").mkdirs()
        javaClass.getResourceAsStream("/old-sdk-database.db")!!.use { i -> File(data, "databases/database.db").outputStream().use { i.copyTo(it) } }
        val app = RuntimeEnvironment.getApplication()
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        assertFalse(app.databaseList().contains("database.db"))
        val documents = YourIdApplication.component.documentStorage().allDocumentSummaries
        assertEquals(listOf(com.galroro.sdk.docentity.DocumentType.LOYALTY_CARD, com.galroro.sdk.docentity.DocumentType.MEMBERSHIP_CARD), documents.map { it.type })
        assertEquals(2, documents.map { it.documentUid }.filter { it.isNotEmpty() }.toSet().size)
        assertTrue(YourIdApplication.component.database().backupEntityDao.existsEntityForDocument(documents[1].id))
        assertGrouped(2)
        assertEquals(361, storedVersion())
    }

    @Test
    fun firstStartRunsNone() {
        RuntimeEnvironment.getApplication()
        assertFalse(YourIdApplication.component.preferences().contains("app.use_legacy"))
        assertEquals(361, storedVersion())
    }
}
