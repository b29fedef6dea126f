/*
 * Writes one country row into the old plain database through DeprecatedDocumentCaptureDbHelper and
 * closes it. It then opens EncryptedDocumentCaptureDbHelper with a fixed 32-byte password. The old
 * database file must be gone, and the row must be readable through the new helper's countryDao.
 */
package app.mirelia.db

import android.content.Context
import com.galroro.sdk.entity.logger.FolioDefaultLogger
import com.galroro.sdk.mirelia.db.dbo.CountryDbo
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.sqlcipher.android.apptools.DatabasePasswordProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The unencrypted mirelia.db of an older install is moved into mirelia.encrypted.db on first open. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DocumentCaptureDbMigrationTest {

    @Test
    fun oldPlainDatabaseMovesIntoTheEncryptedOne() {
        val context: Context = RuntimeEnvironment.getApplication()
        val logger = FolioDefaultLogger()
        val old = DeprecatedDocumentCaptureDbHelper(context, logger)
        DaoManager.createDao(old.connectionSource, CountryDbo::class.java)
            .create(CountryDbo().apply { code = "GB"; name = "United Kingdom"; dialCode = "+44" })
        old.close()

        val helper = EncryptedDocumentCaptureDbHelper(context, logger, object : DatabasePasswordProvider {
            override fun getPassword(): ByteArray = ByteArray(32) { it.toByte() }
        })

        // databaseList names the files in the app's database directory, so the old name must no
        // longer appear there.
        assertFalse("mirelia.db" in context.databaseList())
        assertEquals("United Kingdom", helper.countryDao.getCountryByCode("GB")?.name)
        helper.close()
    }
}
