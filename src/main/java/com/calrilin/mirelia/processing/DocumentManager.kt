/*
 * Stores documents being captured as rows of DocumentInProgressDbo through the DAOs on
 * DatabaseHelper. Injected converters map between the model objects and those rows, and Gson turns
 * rectifier data and document location into JSON text columns. The private methods and most public
 * ones do the database work and are @Synchronized on this instance, so calls from different
 * threads run one at a time. The Async methods wrap that work in a Single or Completable, so it
 * runs only when subscribed. Code inside executeSafely or safeDatabaseQuery rethrows a
 * SQLException as a DatabaseException.
 */
package com.calrilin.mirelia.processing

import app.device.completableTransformer
import com.galroro.entity.logger.Logger2
import com.calrilin.mirelia.api.request.DocumentLocation
import com.calrilin.mirelia.api.request.RectifierData
import com.calrilin.mirelia.api.response.DocumentStatus
import com.calrilin.mirelia.db.DatabaseException
import com.calrilin.mirelia.db.DatabaseHelper
import com.calrilin.mirelia.db.converter.CaptureMetadataDboConverter
import com.calrilin.mirelia.db.converter.CountryDboConverter
import com.calrilin.mirelia.db.converter.DocumentInProgressDboConverter
import com.calrilin.mirelia.db.dbo.CountryDbo
import com.calrilin.mirelia.db.dbo.DocumentInProgressDbo
import com.calrilin.mirelia.model.Country
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.SyncDocument
import com.calrilin.docentity.DocumentType
import com.google.gson.Gson
import com.j256.ormlite.table.TableUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.sql.SQLException
import java.util.concurrent.Callable

internal class DocumentManager(private val dbHelper: DatabaseHelper,
                               private val gson: Gson,
                               private val documentInProgressDboConverter: DocumentInProgressDboConverter,
                               private val countryDboConverter: CountryDboConverter,
                               private val captureMetadataDboConverter: CaptureMetadataDboConverter,
                               private val logger: Logger2) {

    /**
     * Loads the existing row and overwrites only the back-side JSON columns, so the front-side
     * data stays. It clears lastProcessingError so an earlier failure is not reported against the
     * new capture.
     */
    @Synchronized
    private fun addBackSideImage(docProgressId: Long,
                                 rectifierData: RectifierData,
                                 documentLocation: DocumentLocation): Long {
        val docProgressDbo = dbHelper.documentInProgressDao.queryForId(docProgressId)
        docProgressDbo.rectifierDataBack = gson.toJson(rectifierData)
        docProgressDbo.documentLocationBack = gson.toJson(documentLocation)
        docProgressDbo.performedAction = PerformedUserAction.CAPTURED_BACK
        docProgressDbo.lastProcessingError = null
        executeSafely { dbHelper.documentInProgressDao.update(docProgressDbo) }
        return docProgressId
    }

    /**
     * The returned id is read from the object after create, so it relies on create putting the
     * generated id onto docProgressDbo.
     */
    @Synchronized
    private fun createDocumentInProgress(
        country: Country,
        captureMetadata: DocumentCaptureMetadata,
        rectifierData: RectifierData,
        documentLocation: DocumentLocation,
        verify: Boolean
    ): Long {
        val docProgressDbo = DocumentInProgressDbo.create()
        docProgressDbo.country = countryDboConverter.convertToDbo(country)
        docProgressDbo.type = captureMetadata.type
        docProgressDbo.captureMetadata = captureMetadataDboConverter.convertToDbo(captureMetadata)
        docProgressDbo.backsideRequirement = captureMetadata.backsideRequirement
        docProgressDbo.rectifierData = gson.toJson(rectifierData)
        docProgressDbo.documentLocation = gson.toJson(documentLocation)
        docProgressDbo.performedAction = PerformedUserAction.CAPTURED_FRONT
        docProgressDbo.verify = verify
        executeSafely { dbHelper.documentInProgressDao.create(docProgressDbo) }
        return docProgressDbo.docProgressId
    }

    @Synchronized
    private fun getDocumentsInProgress(): List<SyncDocument> {
        // Wrapping in safeDatabaseQuery makes a SQLException reach the Single's subscriber as a
        // DatabaseException.
        val data = safeDatabaseQuery { dbHelper.documentInProgressDao.queryForAll() }
        return documentInProgressDboConverter.convertFromDbos(data)
    }

    /**
     * Unlike addBackSideImage, this also sets trackingId to null, which resets the row to a fresh
     * front capture. The back-side columns are left untouched.
     */
    @Synchronized
    private fun replaceFrontSideImage(docProgressId: Long,
                                      rectifierData: RectifierData,
                                      documentLocation: DocumentLocation): Long {
        val docProgressDbo = dbHelper.documentInProgressDao.queryForId(docProgressId)
        docProgressDbo.rectifierData = gson.toJson(rectifierData)
        docProgressDbo.documentLocation = gson.toJson(documentLocation)
        docProgressDbo.performedAction = PerformedUserAction.CAPTURED_FRONT
        docProgressDbo.trackingId = null
        docProgressDbo.lastProcessingError = null
        executeSafely { dbHelper.documentInProgressDao.update(docProgressDbo) }
        return docProgressId
    }

    /**
     * Only SQLException is translated. Any other exception, including a DatabaseException thrown
     * by a nested call, passes through unchanged.
     */
    private fun executeSafely(runnable: () -> Unit) {
        try {
            runnable()
        } catch (ex: SQLException) {
            throw DatabaseException(ex)
        }
    }

    /**
     * Same translation as executeSafely, but returns the query's result so reads can use it.
     */
    private fun <T> safeDatabaseQuery(query: () -> T): T =
            try {
                query()
            } catch (ex: SQLException) {
                throw DatabaseException(ex)
            }

    @Synchronized
    fun updateDocumentInProgress(document: SyncDocument) {
        // The whole SyncDocument is converted, so the update writes every mapped column from the
        // document's current values.
        val docProgressDbo = documentInProgressDboConverter.convertToDbo(document)
        executeSafely { dbHelper.documentInProgressDao.update(docProgressDbo) }
    }

    /**
     * Emits the id it was given, not a value read back from the database. The work runs on the io
     * scheduler once subscribed.
     */
    fun addBackSideImageAsync(docProgressId: Long,
                              rectifierData: RectifierData,
                              documentLocation: DocumentLocation): Single<Long> =
            Single
                    .fromCallable(Callable {
                        addBackSideImage(docProgressId, rectifierData, documentLocation)
                        docProgressId
                    })
                    .subscribeOn(Schedulers.io())


    /**
     * This public overload takes an already built SyncDocument and is told apart by its parameters
     * from the private five-argument capture version.
     */
    @Synchronized
    fun createDocumentInProgress(document: SyncDocument): Long {
        val docProgressDbo = documentInProgressDboConverter.convertToDbo(document)
        executeSafely { dbHelper.documentInProgressDao.create(docProgressDbo) }

        return docProgressDbo.docProgressId
    }

    fun createDocumentInProgressAsync(
            country: Country,
            captureMetadata: DocumentCaptureMetadata,
            rectifierData: RectifierData,
            documentLocation: DocumentLocation,
            verify: Boolean): Single<Long> =
        Single
            .fromCallable(Callable {
                createDocumentInProgress(
                    country,
                    captureMetadata,
                    rectifierData,
                    documentLocation,
                    verify
                )
            })
            .subscribeOn(Schedulers.io())

    /**
     * Externally issued documents have no capture metadata, rectifier data or location. Only the
     * country code is set on a fresh CountryDbo, and isExternallyIssued marks the row.
     */
    @Synchronized
    fun createExternallyIssuedDocumentInProgress(bundleId: String,
                                                 documentUid: String,
                                                 countryCode: String,
                                                 documentType: DocumentType): Long {
        val docProgressDbo = DocumentInProgressDbo.create()
        val countryDbo = CountryDbo()
        countryDbo.code = countryCode
        docProgressDbo.country = countryDbo
        docProgressDbo.type = documentType
        docProgressDbo.performedAction = PerformedUserAction.ADDED_EXTERNALLY_ISSUED_DOCUMENT
        docProgressDbo.bundleId = bundleId
        docProgressDbo.readyDocumentUid = documentUid
        docProgressDbo.isExternallyIssued = true
        executeSafely { dbHelper.documentInProgressDao.create(docProgressDbo) }
        return docProgressDbo.docProgressId
    }

    @Synchronized
    fun clearDocumentsInProgress() {
        // clearTable removes every row of the table. It is not wrapped, so its SQLException
        // reaches the caller directly.
        TableUtils.clearTable(dbHelper.getConnectionSource(), DocumentInProgressDbo::class.java)
    }

    @Synchronized
    fun deleteDocumentInProgress(docProgressId: Long) {
        executeSafely {
            dbHelper
                    .documentInProgressDao
                    .deleteDocument(docProgressId)
        }
    }

    /**
     * Deferred until subscription. Threading is whatever completableTransformer applies.
     */
    fun deleteDocumentInProgressAsync(docProgressId: Long): Completable =
        Completable
                .fromAction(Action { deleteDocumentInProgress(docProgressId) })
                .compose(completableTransformer())

    @Synchronized
    fun getDocumentInProgress(docProgressId: Long): SyncDocument {
        val docProgressDbo = dbHelper.documentInProgressDao.queryForId(docProgressId)
        return documentInProgressDboConverter.convertFromDbo(docProgressDbo)
    }

    @Synchronized
    fun getAvailableDocumentTypes(): Set<DocumentType> {
        // Converting to a Set collapses duplicate types returned by the DAO.
        return safeDatabaseQuery { dbHelper.documentCaptureMetadataDao.getDocumentTypes().toSet() }
    }

    fun getDocumentsInProgressAsync(): Single<List<SyncDocument>> =
        Single
                .fromCallable(Callable { getDocumentsInProgress() })
                .subscribeOn(Schedulers.io())

    fun replaceFrontSideImageAsync(docProgressId: Long,
                                   rectifierData: RectifierData,
                                   documentLocation: DocumentLocation): Single<Long> =
            Single
                    .fromCallable(Callable {
                        replaceFrontSideImage(docProgressId, rectifierData, documentLocation)
                        docProgressId
                    })
                    .subscribeOn(Schedulers.io())

    @Synchronized
    fun setDocumentPerformedAction(docProgressId: Long, performedAction: PerformedUserAction) {
        executeSafely { dbHelper.documentInProgressDao.updatePerformedAction(docProgressId, performedAction) }
        // Logged only after the update returns; if executeSafely throws, nothing is logged.
        logger.d("DocumentManager", String.format("Saved action %s of document %d into database", performedAction.toString(), docProgressId))
    }

    @Synchronized
    fun setDocumentStatus(document: SyncDocument, documentStatus: DocumentStatus) {
        // If metadata is present, its non-null type and country replace the document's values and
        // the full row is written. For example, a type with a null country changes only the type.
        // The inner executeSafely throws DatabaseException, which the outer one does not catch, so
        // it propagates as is.
        executeSafely {
            val docProgressDbo = documentInProgressDboConverter.convertToDbo(document)
            if (documentStatus.metadata != null) {
                val type = documentStatus.metadata!!.type
                        if (type != null) {
                            docProgressDbo.type = type
                        }
                val country = documentStatus.metadata!!.country

                if (country != null) {
                    val countryDbo = CountryDbo()
                    countryDbo.code = country
                    docProgressDbo.country = countryDbo
                }
                executeSafely { dbHelper.documentInProgressDao.update(docProgressDbo) }
            }
            // Runs whether or not metadata was present, using the same converted row.
            dbHelper.documentInProgressDao.updateStatus(docProgressDbo)
        }
    }
}
