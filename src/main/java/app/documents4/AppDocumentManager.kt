/*
 * Declares the document operations the screens use: observed lists and single documents, blocking
 * and Rx lookups by id or uid, saves from captured bitmaps, recognised fields or bank cards, edits
 * of images and notes, and maintenance such as group filing and address restore. Several pairs
 * name one behaviour twice; in DocumentRepository one of each pair forwards to the other.
 */
package app.documents4

import android.graphics.Bitmap
import app.di.presenters.BankCardRepository
import app.document2.Document
import app.document2.DocumentImage
import app.document2.IdentityDocument
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.AddressBackupDto
import com.peldavo.core.db.dbo.AddressDbo
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The app's documents: reads go through the in-memory DocumentStore (loaded from the encrypted
 * database on first use), writes go to the database and then to the store, whose changes re-emit
 * the observed lists. Implemented by [DocumentRepository].
 */
interface AppDocumentManager {

    /** Id of the document the profile shows by default, -1 when none is set. */
    val defaultProfileDocumentId: Long

    fun saveDefaultProfileDocumentId(documentId: Long)

    /**
     * Each emission is a whole list; in DocumentRepository the first is the current list and each
     * later one follows a store change.
     */
    fun observeDocuments(): Observable<List<Document>>
    fun observeDocumentsByTypes(types: List<DocumentType>): Observable<List<Document>>
    fun observeDisplayDocuments(): Observable<List<Document>>
    fun observeDocumentsForDisplay(): Observable<List<Document>>
    fun documentsOfTypes(types: List<DocumentType>): Observable<List<Document>>
    fun allDocuments(): Observable<List<Document>>
    fun observeDocument(documentId: Long): Observable<Document>

    /**
     * These lookups block the caller; in DocumentRepository findDocumentByIdOrNull returns null on
     * a miss while getDocumentById falls back to the database.
     */
    fun getDocumentById(documentId: Long): Document
    fun getDocument(documentId: Long): Document
    fun findDocumentByIdOrNull(documentId: Long): Document?
    fun loadDocument(documentId: Long): Single<Document>
    fun findDocumentSingle(documentId: Long): Single<Document>
    fun getVerifiedDocument(documentId: Long): Maybe<Document>
    /**
     * Looked up by string uid rather than numeric id; an empty Maybe means no identity document
     * was found.
     */
    fun getVerifiedDocumentById(documentUid: String): Maybe<IdentityDocument>
    fun getDocumentDetails(documentUid: String): Maybe<IdentityDocument>
    fun getAllDocuments(): List<Document>
    fun getCachedDocuments(): Single<List<Document>>

    /**
     * Saves block until written and return the new database id, except saveBankCard, whose Single
     * yields the id from bankCardRepository.
     */
    fun savePendingDocument(progressId: Long, bitmapId: String, documentType: DocumentType, country: String, backSide: Boolean): Long
    fun saveDocumentFromBitmap(bitmapId: String, rotation: Int, documentType: DocumentType): Long
    fun saveDocumentFromFields(fields: List<DocumentField>, cardImageFront: Bitmap, cardImageBack: Bitmap?): Long
    fun saveBankCard(bankCard: BankCard, frontBitmapId: String, backBitmapId: String?, bankCardRepository: BankCardRepository): Single<Long>
    fun saveVerifications(documentId: Long, verifications: Collection<String>)

    /**
     * Each edit is a Completable that does nothing until subscribed.
     */
    fun markDocumentAsOther(document: Document): Completable
    fun removeDocument(document: Document): Completable
    fun cancelPending(document: Document): Completable
    fun rotateImage(documentId: Long, imageId: Long, rotation: Int): Completable
    fun deleteImage(documentId: Long, image: DocumentImage): Completable
    fun updateNotes(document: Document, notes: String): Completable

    /**
     * The first three return Completables; restoreAddress blocks and returns the stored row.
     */
    fun migrateBundles(): Completable
    fun addDocumentGroups(): Completable
    fun observeDocumentGroups(): Completable
    fun restoreAddress(dto: AddressBackupDto): AddressDbo
}
