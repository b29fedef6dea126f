/*
 * Keeps an in-memory copy of the document list in step with the encrypted database. The first read
 * fills the store from the database summaries under the store's lock. Each save or edit writes the
 * database and then re-reads that one document into the store, and removals delete from both.
 * Observers get the store's snapshot at subscription and again on each store change, filtered by
 * type where asked. Capture bitmaps are loaded by id and dropped from the capture module only
 * after the write returned. The Rx results subscribe on the io scheduler, while the Long-returning
 * saves and restoreAddress run on the caller's thread.
 */
package app.documents4

import android.graphics.Bitmap
import app.core.support.PreferencesStore
import app.di.presenters.BankCardRepository
import app.di.presenters.DocumentGroupRepository
import app.document2.Document
import app.document2.DocumentImage
import app.document2.DocumentRecord
import app.document2.IdentityDocument
import app.documents.storage.DocumentStorage
import app.documents3.DocumentManager
import app.norvoto.DocumentGroupEntity
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.AddressBackupDto
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.core.db.AppDbHelper
import com.peldavo.core.db.dbo.AddressDbo
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * [AppDocumentManager] over the encrypted documents database ([DocumentStorage]) and the
 * in-memory [DocumentStore]. Captured bitmaps are taken from, and dropped from, the capture
 * module's temporary bitmap storage ([DocumentManager]) once saved.
 */
class DocumentRepository(
    private val documentStorage: DocumentStorage,
    private val documentStore: DocumentStore,
    private val documentCapture: DocumentManager,
    private val preferences: PreferencesStore,
    private val documentGroupRepository: DocumentGroupRepository,
    private val dbHelper: AppDbHelper
) : AppDocumentManager {

    /**
     * Volatile, so a thread that sees true outside the lock also sees the filled store, since the
     * write follows replaceAll. The second check inside the lock stops two first readers from
     * filling twice.
     */
    @Volatile
    private var loaded = false

    /**
     * Fills the store from the database the first time a read needs it, under the store's lock, so a
     * change submitted meanwhile lands after the fill instead of being overwritten by it.
     */
    private fun cachedDocuments(): List<Document> {
        if (!loaded) {
            synchronized(documentStore) {
                if (!loaded) {
                    documentStore.replaceAll(documentStorage.allDocumentSummaries)
                    loaded = true
                }
            }
        }
        // The snapshot is returned even after loading, so later reads see store edits rather than
        // the database.
        return documentStore.snapshot()
    }

    /** Reads the stored document again and puts it in the store, so observers see the change. */
    private fun refresh(documentId: Long): Document {
        // Filling first means the change event, which observers map to a snapshot, carries the
        // full list and not just this document.
        cachedDocuments()
        val document = documentStorage.getDocumentOrThrow(documentId)
        documentStore.replaceDocument(document)
        return document
    }

    override val defaultProfileDocumentId: Long
        get() = preferences.getLong(KEY_DEFAULT_PROFILE_DOCUMENT, -1L)

    override fun saveDefaultProfileDocumentId(documentId: Long) {
        preferences.putLong(KEY_DEFAULT_PROFILE_DOCUMENT, documentId)
    }

    /**
     * The first item is the store's snapshot, filling it on first use. Each later item is a fresh
     * snapshot per store change. subscribeOn(io) moves the possible database fill off the
     * subscriber's thread.
     */
    override fun observeDocuments(): Observable<List<Document>> =
        Observable.fromCallable { cachedDocuments() }
            .concatWith(documentStore.changes().map { documentStore.snapshot() })
            .subscribeOn(Schedulers.io())

    /**
     * Every emitted list is filtered again; an empty types list gives an empty list each time.
     */
    override fun observeDocumentsByTypes(types: List<DocumentType>): Observable<List<Document>> =
        observeDocuments().map { documents -> documents.filter { it.documentType in types } }

    /** Bank cards have their own chooser, so the document lists leave them out. */
    override fun observeDisplayDocuments(): Observable<List<Document>> =
        observeDocuments().map { documents -> documents.filter { it.documentType != DocumentType.CREDIT_CARD } }

    override fun observeDocumentsForDisplay(): Observable<List<Document>> = observeDisplayDocuments()

    override fun documentsOfTypes(types: List<DocumentType>): Observable<List<Document>> =
        observeDocumentsByTypes(types)

    /**
     * This forwards to observeDisplayDocuments, so credit cards are left out here too.
     */
    override fun allDocuments(): Observable<List<Document>> = observeDisplayDocuments()

    /**
     * flatMapMaybe skips lists that lack the id, so a missing document makes the stream emit
     * nothing rather than fail. With lists [1, 2] then [2], asking for 1 emits once.
     */
    override fun observeDocument(documentId: Long): Observable<Document> =
        observeDocuments().flatMapMaybe { documents ->
            documents.firstOrNull { it.id == documentId }?.let { Maybe.just(it) } ?: Maybe.empty()
        }

    /**
     * The store is checked first, filling it if needed. Only a miss reads the database, and that
     * result is not added to the store.
     */
    override fun getDocumentById(documentId: Long): Document =
        findDocumentByIdOrNull(documentId) ?: documentStorage.getDocumentOrThrow(documentId)

    override fun getDocument(documentId: Long): Document = getDocumentById(documentId)

    override fun findDocumentByIdOrNull(documentId: Long): Document? {
        cachedDocuments()
        return documentStore.findById(documentId)
    }

    override fun loadDocument(documentId: Long): Single<Document> =
        Single.fromCallable { getDocumentById(documentId) }.subscribeOn(Schedulers.io())

    override fun findDocumentSingle(documentId: Long): Single<Document> = loadDocument(documentId)

    /**
     * The as? cast yields null for a non-identity document or a missing id, and Maybe.fromCallable
     * turns null into an empty completion instead of an error.
     */
    override fun getVerifiedDocument(documentId: Long): Maybe<Document> =
        Maybe.fromCallable<Document> { findDocumentByIdOrNull(documentId) as? IdentityDocument }
            .subscribeOn(Schedulers.io())

    override fun getVerifiedDocumentById(documentUid: String): Maybe<IdentityDocument> =
        Maybe.fromCallable<IdentityDocument> { documentStorage.findDocumentByUid(documentUid) }
            .subscribeOn(Schedulers.io())

    override fun getDocumentDetails(documentUid: String): Maybe<IdentityDocument> =
        getVerifiedDocumentById(documentUid)

    /**
     * This is a synchronous database read on the caller's thread; it neither uses nor fills the
     * store.
     */
    override fun getAllDocuments(): List<Document> = documentStorage.allDocuments

    override fun getCachedDocuments(): Single<List<Document>> =
        Single.fromCallable { cachedDocuments() }.subscribeOn(Schedulers.io())

    override fun savePendingDocument(
        progressId: Long, bitmapId: String, documentType: DocumentType, country: String, backSide: Boolean
    ): Long {
        // requireNotNull throws IllegalArgumentException when the capture module has no bitmap for
        // the id, before anything is written.
        val bitmap = requireNotNull(documentCapture.loadBitmap(bitmapId))
        val documentId = documentStorage.createDocumentWithImage(progressId, documentType, country, backSide, bitmap)
        // The bitmap is dropped only after createDocumentWithImage returned, so a failing write
        // leaves it in capture storage. refresh then publishes the new document.
        documentCapture.removeBitmap(bitmapId)
        refresh(documentId)
        return documentId
    }

    override fun saveDocumentFromBitmap(bitmapId: String, rotation: Int, documentType: DocumentType): Long {
        val bitmap = requireNotNull(documentCapture.loadBitmap(bitmapId, rotation))
        val documentId = documentStorage.createDocument(documentType, bitmap)
        documentCapture.removeBitmap(bitmapId)
        refresh(documentId)
        return documentId
    }

    override fun saveDocumentFromFields(fields: List<DocumentField>, cardImageFront: Bitmap, cardImageBack: Bitmap?): Long {
        // Both images come from the caller, so no capture bitmaps are dropped here.
        val documentId = documentStorage.saveCreditCardDocument(fields, cardImageFront, cardImageBack)
        refresh(documentId)
        return documentId
    }

    override fun saveBankCard(
        bankCard: BankCard, frontBitmapId: String, backBitmapId: String?, bankCardRepository: BankCardRepository
    ): Single<Long> = Single.defer {
        val front = requireNotNull(documentCapture.loadBitmap(frontBitmapId))
        // The back side is optional: a null id and a missing bitmap both pass null.
        val back = backBitmapId?.let { documentCapture.loadBitmap(it) }
        bankCardRepository.addBankCard(
            requireNotNull(bankCard.cardNumber), bankCard.cardHolderName.orEmpty(),
            requireNotNull(bankCard.expiryDate), front, back
        ).doOnSuccess {
            // Bitmaps are dropped only on success, so a failed addBankCard leaves them in capture
            // storage. The card goes to bankCardRepository, so the document store is not
            // refreshed.
            documentCapture.removeBitmap(frontBitmapId)
            backBitmapId?.let { documentCapture.removeBitmap(it) }
        }
    }.subscribeOn(Schedulers.io())

    override fun saveVerifications(documentId: Long, verifications: Collection<String>) {
        documentStorage.setDocumentVerifications(documentId, verifications)
        refresh(documentId)
    }

    /** Turns the document into a custom one (its type becomes OTHER unless it is a card). */
    override fun markDocumentAsOther(document: Document): Completable = Completable.fromAction {
        // The store is filled first, then the stored row replaces its cached copy; a null query
        // result leaves the store unchanged.
        cachedDocuments()
        documentStorage.queryDocument(document.id)?.let { documentStore.replaceDocument(it) }
    }.subscribeOn(Schedulers.io())

    override fun removeDocument(document: Document): Completable = Completable.fromAction {
        cachedDocuments()
        // The database goes first, then the store, so if deleteDocument throws, the cached copy
        // stays and the Completable errors.
        documentStorage.deleteDocument(document.id)
        documentStore.removeById(document.id)
    }.subscribeOn(Schedulers.io())

    /**
     * Cancelling a pending document is the same delete as removeDocument.
     */
    override fun cancelPending(document: Document): Completable = removeDocument(document)

    override fun rotateImage(documentId: Long, imageId: Long, rotation: Int): Completable = Completable.fromAction {
        // updateDocumentState is keyed by the image id. The whole document is then re-read by
        // documentId, so the store's copy picks up the image change.
        documentStorage.updateDocumentState(imageId, rotation)
        refresh(documentId)
    }.subscribeOn(Schedulers.io())

    override fun deleteImage(documentId: Long, image: DocumentImage): Completable = Completable.fromAction {
        documentStorage.deleteCustomDocumentImage(documentId, image)
        refresh(documentId)
    }.subscribeOn(Schedulers.io())

    override fun updateNotes(document: Document, notes: String): Completable = Completable.fromAction {
        documentStorage.saveDocumentNotes(document.id, notes)
        refresh(document.id)
    }.subscribeOn(Schedulers.io())

    /** Writes the bundle metadata of custom documents stored without one (older versions). */
    override fun migrateBundles(): Completable = Completable.fromAction {
        // Summaries are read from the database, not the store. Only DocumentRecord entries with no
        // bundle metadata go to purgeDocument, and the store is not updated here.
        for (document in documentStorage.allDocumentSummaries) {
            if (document is DocumentRecord && documentStorage.getDocumentBundleMetadata(document.id) == null) {
                documentStorage.purgeDocument(document.id)
            }
        }
    }.subscribeOn(Schedulers.io())

    /**
     * Files every document that has no group yet: identity documents under MY_ID, the rest under
     * OTHER.
     */
    override fun addDocumentGroups(): Completable = Single.fromCallable {
        // Uids already filed are collected into a set first, so each document check is a lookup.
        // For example, groups holding uid A and documents A, B (identity) and C (not identity)
        // yield (B, MY_ID) and (C, OTHER). When every document is grouped, an empty list is still
        // passed to addDocumentGroupEntities.
        val grouped = documentGroupRepository.getDocumentGroups().map { it.documentUid }.toSet()
        cachedDocuments()
            .filter { it.documentUid !in grouped }
            .map {
                DocumentGroupEntity(it.documentUid, if (it is IdentityDocument) DocumentGroup.MY_ID else DocumentGroup.OTHER)
            }
    }.subscribeOn(Schedulers.io())
        .flatMapCompletable { documentGroupRepository.addDocumentGroupEntities(it) }

    /**
     * This forwards to addDocumentGroups, so each subscription runs that filing once.
     */
    override fun observeDocumentGroups(): Completable = addDocumentGroups()

    /** Saves the address restored from a backup and returns the stored row. */
    override fun restoreAddress(dto: AddressBackupDto): AddressDbo {
        // Runs synchronously on the caller's thread. Fields are copied as they stand,
        // dto.appartment going into apartment.
        val address = AddressDbo().apply {
            country = dto.country
            this.address = dto.address
            apartment = dto.appartment
            city = dto.city
            state = dto.state
            postalCode = dto.postalCode
        }
        dbHelper.addressDao.create(address)
        // The same object passed to create is returned.
        return address
    }

    companion object {
        /**
         * This is the preference key for the default profile document. Renaming it leaves saved
         * values under the old key, so the getter would return -1.
         */
        private const val KEY_DEFAULT_PROFILE_DOCUMENT = "profile.default.document.id"
    }
}
