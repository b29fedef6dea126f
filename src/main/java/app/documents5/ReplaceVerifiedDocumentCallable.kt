/*
 * Turns a document into a verified one inside a single transaction. It inserts the new verified
 * record and prepares a document update builder that refers to it. It then passes that builder,
 * with the master PIN user id and backup data, to storage.updateUserData. For health certificates
 * it also stores QR data parsed from the bundle metadata. invoke and run do the same work, and the
 * companion function holds the steps without opening a transaction itself.
 */
package app.documents5

import android.util.Base64
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.docentity.DocumentVerification
import com.galroro.sdk.renvenix.backup.BackupUserData
import com.galroro.sdk.renvenix.dbo.SmartHealthQrDataDbo
import com.galroro.sdk.renvenix.dbo.VerifiedDocumentDbo
import com.galroro.sdk.renvenix.model.DocumentBundleMetadata
import com.galroro.sdk.renvenix.model.LocalDocumentType
import com.galroro.sdk.renvenix.model.QrInfoExtraData
import com.j256.ormlite.misc.TransactionManager
import java.util.UUID

internal class ReplaceVerifiedDocumentCallable(
    private val storage: DocumentStorageManager,
    private val metadata: DocumentBundleMetadata,
    private val verifiedDocument: VerifiedDocumentDbo,
    private val masterPinUserId: Long,
    private val backupUserData: BackupUserData,
) : Function0<Unit> {
    override fun invoke() {
        run()
    }

    fun run() {
        storage.database.connectionSource.also { connectionSource ->
            TransactionManager.callInTransaction(connectionSource) {
                replaceVerifiedDocument(
                    metadata,
                    storage,
                    verifiedDocument,
                    masterPinUserId,
                    backupUserData
                )
            }
        }
    }

    companion object {
        fun replaceVerifiedDocument(
            meta: DocumentBundleMetadata,
            storage: DocumentStorageManager,
            verifiedDocumentDbo: VerifiedDocumentDbo,
            masterPinUserId: Long,
            backupUserData: BackupUserData,
        ) {

            // The document counts as externally issued only if its verifications include REGISTRY;
            // a null verification list gives false.
            val isExternallyIssued = meta.verifications?.find {
                it == DocumentVerification.REGISTRY
            } != null

            // The verified record is inserted first so that the builder below can refer to it in
            // ready_document_id.
            storage.database.verifiedDocumentDao.insert(verifiedDocumentDbo)

            val updateBuilder = storage.database.documentDao.updateBuilder()
            updateBuilder.updateColumnValue("ready_document_id", verifiedDocumentDbo)
            updateBuilder.updateColumnValue("local_document_type", LocalDocumentType.VERIFIED)
            updateBuilder.updateColumnValue("externally_issued", isExternallyIssued)
            // A non-empty uid from the metadata is kept. A null or empty one, for example "", is
            // replaced by a random UUID, so this column is never set to an empty string.
            updateBuilder.updateColumnValue("document_uid", meta.documentUid?.takeIf { it.isNotEmpty() }?.let { it.toString() } ?: UUID.randomUUID().toString())
            // The builder is not executed here; it is handed on with its four column values
            // already set and null as the last argument.
            storage.updateUserData(
                updateBuilder,
                masterPinUserId,
                backupUserData,
                null
            )

            if (verifiedDocumentDbo.type == DocumentType.HEALTH_CERTIFICATE) {
                // Only health certificates whose custom metadata carries QR extra data get a QR
                // row; that value is parsed as JSON with the storage's Gson instance.
                val qrId = meta.customMeta?.qrInfoApplicationExtraData
                qrId?.run {
                    val qrInfoExtraData = storage.gson.fromJson(qrId, QrInfoExtraData::class.java)
                    // All three of id, url and secret must be present. If any is null, the QR row
                    // is skipped while the verified document change still goes ahead.
                    if (qrInfoExtraData.id != null && qrInfoExtraData.url != null && qrInfoExtraData.secret != null) {
                        val smartHealthQrDataDbo = SmartHealthQrDataDbo()
                        smartHealthQrDataDbo.qrId = qrInfoExtraData.id
                        smartHealthQrDataDbo.qrUrl = qrInfoExtraData.url
                        // The secret is decoded from Base64 text into raw bytes before it is
                        // stored; malformed text makes decode throw.
                        smartHealthQrDataDbo.secret = Base64.decode(qrInfoExtraData.secret, Base64.NO_WRAP)
                        storage.database.qrDataDao.insert(smartHealthQrDataDbo)
                    }
                }
            }
        }
    }
}
