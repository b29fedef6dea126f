/*
 * Supplies an encrypted ORMLite open helper for the documents database. When the file is first
 * created, onCreate logs the event and then hands entityClasses and the logger to the createTables
 * extension on the connection source.
 */
package app.documents5

import android.content.Context
import app.data.mapper.createTables
import com.galroro.sdk.renvenix.dbo.CustomDocumentDbo
import com.galroro.sdk.renvenix.dbo.CustomDocumentImageDbo
import com.galroro.sdk.renvenix.dbo.DocumentDbo
import com.galroro.sdk.renvenix.dbo.PendingDocumentDbo
import com.galroro.sdk.renvenix.dbo.SmartHealthQrDataDbo
import com.galroro.sdk.renvenix.dbo.VerificationDbo
import com.galroro.sdk.renvenix.dbo.VerifiedDocumentDbo
import com.galroro.sdk.entity.logger.Logger
import com.peldavo.core.db.deprecated.emptyPasswordProvider
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import net.sqlcipher.database.SQLiteDatabase

/**
 * Opens documents.db at schema version 1 with the empty password. onUpgrade is empty, so a higher
 * version would leave existing tables unchanged.
 */
class DeprecatedDocumentsDbHelper(
    context: Context,
    private val logger: Logger
) :
    OrmLiteSqliteOpenHelper(
        context, "documents.db", null, 1, emptyPasswordProvider
    ) {

    /**
     * These seven entity classes define the schema that is created on first open. A class added
     * here gets its table only in a newly created database file, because onCreate runs once per
     * file and onUpgrade adds nothing.
     */
    private val entityClasses: List<Class<out Any>> = listOf(
        CustomDocumentDbo::class.java,
        CustomDocumentImageDbo::class.java,
        DocumentDbo::class.java,
        VerifiedDocumentDbo::class.java,
        VerificationDbo::class.java,
        PendingDocumentDbo::class.java,
        SmartHealthQrDataDbo::class.java
    )

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        // The message is written before table creation starts, so it appears in the log even if
        // creating the tables then fails.
        logger.logMessage("DeprecatedDocumentsDbHelper onCreate")
        connectionSource.createTables(entityClasses, logger)
    }

    override fun onUpgrade(
        database: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int
    ) {
    }

}
