/*
 * Keeps documents in progress in an encrypted database and publishes the current list to
 * observers. Most methods that write to the table then reload all rows through
 * getDocumentsInProgress and push them into a BehaviorSubject, so subscribers of
 * documentsInProgressObservable see the latest list, starting with the one loaded at construction.
 * Writes and reads lock on the manager instance, either with @Synchronized or with synchronized
 * blocks inside Single callables that run on the io scheduler. SQL errors raised inside
 * executeDbAction, documentTypes or getDocumentsInProgress are rethrown as DatabaseException.
 */
package app.documents

import app.capture2.Document
import app.mirelia.db.EncryptedDocumentCaptureDbHelper
import app.document.sync.CreateDocumentInProgressTask
import app.document.sync.UpdateDocumentInProgressRetryTask
import app.document.sync.UpdateDocumentInProgressTask
import com.galroro.sdk.mirelia.api.request.DocumentLocation
import com.galroro.sdk.mirelia.api.request.RectifierData
import com.galroro.sdk.mirelia.api.response.DocumentStatus
import com.galroro.sdk.mirelia.db.DatabaseException
import com.galroro.sdk.mirelia.db.dbo.CountryDbo
import com.galroro.sdk.mirelia.db.dbo.DocumentInProgressDbo
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.processing.PerformedUserAction
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.entity.logger.Logger
import com.google.gson.Gson
import com.j256.ormlite.table.TableUtils
import converters.CountryDboConverter
import converters.DocumentCaptureMetadataDboConverter
import converters.DocumentInProgressConverter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Single
import app.device.completableTransformer
import java.sql.SQLException

class DocumentManager(val dbHelper: EncryptedDocumentCaptureDbHelper,
                      private val gson: Gson,
                      private val documentInProgressDboConverter: DocumentInProgressConverter,
                      private val countryDboConverter: CountryDboConverter,
                      private val captureMetadataDboConverter: DocumentCaptureMetadataDboConverter,
                      private val logger: Logger) {
    /**
     * Seeded during construction by a synchronous full-table query on the constructing thread, so
     * new subscribers get a list immediately.
     */
    private val documentsInProgressSubject: BehaviorSubject<List<Document>> =
            BehaviorSubject.createDefault(getDocumentsInProgress())

    /**
     * hide() hands out the subject as a plain Observable, so callers cannot push values into it;
     * each new subscriber still receives the latest list first.
     */
    val documentsInProgressObservable: Observable<List<Document>>
        get() = documentsInProgressSubject.hide()

    /**
     * Document types read from the capture metadata table; collecting them into a set drops
     * duplicates.
     */
    val documentTypes: Set<DocumentType>
        @Synchronized get() {
            try {
                return dbHelper.documentCaptureMetadataDao.getDocumentTypes().toSet()
            } catch (e: SQLException) {
                throw DatabaseException(e)
            }

        }


    /**
     * Creates a row for a document whose front side was just captured and emits its docProgressId.
     * Rectifier data and location are stored as Gson JSON strings, and scanNfc is stored in
     * verify. Nothing runs until subscription; the callable then runs on an io thread while
     * holding the manager lock.
     */
    fun createFrontCapturedAsync(country: Country, captureMetadata: DocumentCaptureMetadata, rectifierData: RectifierData,
                                 documentLocation: DocumentLocation, scanNfc: Boolean): Single<Long> {

        // doAfterTerminate reloads the list after both success and error, so observers are
        // refreshed even when the insert throws.
        return Single.fromCallable {
            synchronized(this@DocumentManager) {
                val documentInProgressDbo = DocumentInProgressDbo.Companion.create()
                documentInProgressDbo.country = countryDboConverter.convertToDbo(country)
                documentInProgressDbo.type = captureMetadata.type
                documentInProgressDbo.captureMetadata = captureMetadataDboConverter.convertToDbo(captureMetadata)
                documentInProgressDbo.backsideRequirement = captureMetadata.backsideRequirement
                documentInProgressDbo.rectifierData = gson.toJson(rectifierData)
                documentInProgressDbo.documentLocation = gson.toJson(documentLocation)
                documentInProgressDbo.performedAction = PerformedUserAction.CAPTURED_FRONT
                documentInProgressDbo.verify = scanNfc
                executeDbAction(CreateDocumentInProgressTask(this, documentInProgressDbo))

                // The id is read from the same object that was handed to the create task.
                documentInProgressDbo.docProgressId
            }
        }.doAfterTerminate { synchronized(this@DocumentManager) { documentsInProgressSubject.onNext(getDocumentsInProgress()) } }
        .subscribeOn(Schedulers.io())
    }

    /**
     * Same full reload that feeds the subject, but deferred until subscription and run on the io
     * scheduler.
     */
    fun getDocumentsInProgressAsync(): Single<List<Document>> {
        return Single.fromCallable { this.getDocumentsInProgress() }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Stores back-side data on an existing row: back rectifier data and location as JSON, action
     * CAPTURED_BACK, and any earlier processing error cleared. A row with this id must exist.
     * Emits the id passed in, not one read back from the database.
     */
    fun restoreCapturedBackAsync(id: Long, rectifierData: RectifierData, documentLocation: DocumentLocation): Single<Long> {
        return Single.fromCallable {
            synchronized(this@DocumentManager) {
                val dbo = dbHelper.documentInProgressDao.queryForId(id)
                dbo.rectifierDataBack = gson.toJson(rectifierData)
                dbo.documentLocationBack = gson.toJson(documentLocation)
                dbo.performedAction = PerformedUserAction.CAPTURED_BACK
                dbo.lastProcessingError = null
                executeDbAction(UpdateDocumentInProgressTask(this, dbo))

                id
            }
        }.doAfterTerminate { synchronized(this@DocumentManager) { documentsInProgressSubject.onNext(getDocumentsInProgress()) } }
        .subscribeOn(Schedulers.io())
    }

    /**
     * Returns a row to the front-captured state: front rectifier data and location are
     * overwritten, and trackingId and lastProcessingError are cleared. Back-side fields are left
     * untouched. The row is saved through the retry variant of the update task.
     */
    fun resetToFrontAsync(id: Long, rectifierData: RectifierData, documentLocation: DocumentLocation): Single<Long> {
        return Single.fromCallable {
            synchronized(this@DocumentManager) {
                val dbo = dbHelper.documentInProgressDao.queryForId(id)
                dbo.rectifierData = gson.toJson(rectifierData)
                dbo.documentLocation = gson.toJson(documentLocation)
                dbo.performedAction = PerformedUserAction.CAPTURED_FRONT
                dbo.trackingId = null
                dbo.lastProcessingError = null
                executeDbAction(UpdateDocumentInProgressRetryTask(this, dbo))
                id
            }
        }.doAfterTerminate { synchronized(this@DocumentManager) { documentsInProgressSubject.onNext(getDocumentsInProgress()) } }
        .subscribeOn(Schedulers.io())
    }

    /**
     * Writes only the performed action; unlike most writers it does not refresh the subject, so
     * observers keep the previous list until another write.
     */
    @Synchronized
    fun updatePerformedAction(id: Long, performedAction: PerformedUserAction) {
        executeDbAction {
                dbHelper.documentInProgressDao.updatePerformedAction(id, performedAction)
            }
        // Logged only after the write succeeds, e.g. "Saved action CAPTURED_BACK of document 5
        // into database".
        val message = String.format("Saved action %s of document %d into database", performedAction.toString(), id)
        logger.d(TAG, message)

    }

    /**
     * Saves a server status for a document. If the status carries metadata, a non-null type or
     * country code from it replaces the document's own value, and the row is saved with
     * UpdateDocumentTask before the status update. Without metadata, only the status update runs.
     * Example: metadata with a type and a null country changes the type and keeps the stored
     * country.
     */
    @Synchronized
    fun updateStatus(document: Document, documentStatus: DocumentStatus) {
        executeDbAction {
                val documentInProgressDbo = documentInProgressDboConverter.toDbo(document)
                val metadata = documentStatus.metadata
                if (metadata != null) {
                    val newType = metadata.type
                    if (newType != null) {
                        documentInProgressDbo.type = newType
                    }
                    val newCountry = metadata.country
                    if (newCountry != null) {
                        // Only the code is set on this new CountryDbo.
                        val newCountryDbo = CountryDbo()
                        newCountryDbo.code = newCountry
                        documentInProgressDbo.country = newCountryDbo
                    }
                    val updateTask = UpdateDocumentTask(this, documentInProgressDbo)
                    executeDbAction(updateTask)
                }
                dbHelper.documentInProgressDao.updateStatus(documentInProgressDbo)
                // The refresh runs inside the wrapped action, so it is skipped when either update
                // throws.
                documentsInProgressSubject.onNext(getDocumentsInProgress())
            }
    }

    /**
     * Converts the whole document and overwrites its row, then reloads the list.
     */
    @Synchronized
    fun updateDocument(document: Document) {
        val documentInProgressDbo = documentInProgressDboConverter.toDbo(document)
        executeDbAction {
                dbHelper.documentInProgressDao.update(documentInProgressDbo)
            }
        documentsInProgressSubject.onNext(getDocumentsInProgress())
    }

    /**
     * Inserts the converted document and returns docProgressId read from the same object after
     * create.
     */
    @Synchronized
    fun addDocument(document: Document): Long {
        val documentInProgressDbo = documentInProgressDboConverter.toDbo(document)
        executeDbAction {
                dbHelper.documentInProgressDao.create(documentInProgressDbo)
            }
        documentsInProgressSubject.onNext(getDocumentsInProgress())
        return documentInProgressDbo.docProgressId
    }

    /**
     * Records a document issued elsewhere: country code, type, bundle id and ready-document uid
     * are set, isExternallyIssued is true, and the action is ADDED_EXTERNALLY_ISSUED_DOCUMENT. No
     * capture metadata or rectifier data is set.
     */
    @Synchronized
    fun addExternallyIssuedDocument(bundleId: String, documentUid: String, countryCode: String, documentType: DocumentType): Long {
        val documentInProgressDbo = DocumentInProgressDbo.Companion.create()
        val countryDbo = CountryDbo()
        countryDbo.code = countryCode
        documentInProgressDbo.country = countryDbo
        documentInProgressDbo.type = documentType
        documentInProgressDbo.performedAction = PerformedUserAction.ADDED_EXTERNALLY_ISSUED_DOCUMENT
        documentInProgressDbo.bundleId = bundleId
        documentInProgressDbo.readyDocumentUid = documentUid
        documentInProgressDbo.isExternallyIssued = true

        executeDbAction {
            dbHelper.documentInProgressDao.create(documentInProgressDbo)
            // The refresh runs inside the wrapped action, so it is skipped if the insert throws.
            documentsInProgressSubject.onNext(getDocumentsInProgress())
        }
        return documentInProgressDbo.docProgressId
    }

    @Synchronized
    fun clearAllDocuments() {
        // Empties the whole table through ORMLite directly, outside executeDbAction, so an
        // SQLException from it propagates unwrapped.
        TableUtils.clearTable(dbHelper.getConnectionSource(), DocumentInProgressDbo::class.java)
        documentsInProgressSubject.onNext(getDocumentsInProgress())
    }

    @Synchronized
    fun deleteDocument(docProgressId: Long) {
        executeDbAction {
                dbHelper.documentInProgressDao.deleteDocument(docProgressId)
            }
        documentsInProgressSubject.onNext(getDocumentsInProgress())
    }

    /**
     * Wraps deleteDocument in a Completable. On success the list is pushed twice: once by
     * deleteDocument and once by doAfterTerminate, which also runs on error. Threading is set by
     * completableTransformer.
     */
    fun deleteDocumentCompletable(docProgressId: Long): Completable {
        return Completable.fromAction { deleteDocument(docProgressId) }
                .doAfterTerminate { documentsInProgressSubject.onNext(getDocumentsInProgress()) }
                .compose(completableTransformer())
    }


    /**
     * Reads one row by id and converts it; the row must exist.
     */
    @Synchronized
    fun getDocumentInProgress(id: Long): Document {
        val dbo = dbHelper.documentInProgressDao.queryForId(id)
        return documentInProgressDboConverter.toDocument(dbo)
    }

    /**
     * Full-table query converted to Document objects; used to seed and refresh the subject.
     */
    @Synchronized
    private fun getDocumentsInProgress(): List<Document> {
        return try {
            val documentsInProgressDbo = dbHelper.documentInProgressDao.queryForAll()
            documentInProgressDboConverter.toDocuments(documentsInProgressDbo)
        } catch (e: SQLException) {
            throw DatabaseException(e)
        }

    }

    // Runs a database action, wrapping SQL errors into DatabaseException.
    private fun executeDbAction(action: () -> Unit) {
        try {
            // Exceptions other than SQLException pass through unchanged.
            action()
        } catch (e: SQLException) {
            throw DatabaseException(e)
        }
    }

    companion object {
        private const val TAG = "DocumentManager"
    }
}
