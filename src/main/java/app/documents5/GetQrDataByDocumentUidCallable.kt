/*
 * Returns the stored QR data for a document by passing a numeric document id to the DAO's
 * getQrDataByDocumentUid; the result may be null.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.SmartHealthQrDataDbo

internal class GetQrDataByDocumentUidCallable(
    private val storage: DocumentStorageManager,
    private val documentId: Long,
) : Function0<SmartHealthQrDataDbo?> {
    override fun invoke(): SmartHealthQrDataDbo? {
        return storage.database.qrDataDao.getQrDataByDocumentUid(documentId)
    }
}
