/*
 * Inserts one QR data record through the QR DAO inside a database transaction when the object is
 * invoked. If the insert throws, the transaction rolls back and the exception reaches the caller.
 */
package app.documents5

import com.galroro.sdk.renvenix.dbo.SmartHealthQrDataDbo
import com.j256.ormlite.misc.TransactionManager

class InsertSmartHealthQrData(
    private val repository: DocumentStorageManager,
    private val qrData: SmartHealthQrDataDbo
) : () -> Unit {

    private fun insertQrData(
        repository: DocumentStorageManager,
        qrData: SmartHealthQrDataDbo
    ) {
        repository.database.qrDataDao.insert(qrData)
    }

    private fun runInTransaction() = TransactionManager.callInTransaction(repository.database.connectionSource) {
        insertQrData(repository, qrData)
    }

    override fun invoke() = runInTransaction()
}
