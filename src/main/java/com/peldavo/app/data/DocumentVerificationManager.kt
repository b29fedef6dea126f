/*
 * Verifies an identity document. It fetches the inquiry requirement, builds a request from the
 * document's cached decrypted fields, sends it, and reports start, completion or failure to
 * registered listeners. Three synchronized uid sets record per-document state: in flight, failed
 * for lack of an active profile, and deduplicated. The query methods read these sets. verify
 * clears a uid's failed and deduplicated marks before each run, so the queries reflect only the
 * latest attempt. Result handling runs on the io scheduler.
 */
package com.peldavo.app.data

import com.galroro.sdk.http.appstatus.AppDedupedException
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.core.common.model.VerifyDocumentData
import com.peldavo.core.common.model.VerifyDocumentField
import com.peldavo.core.common.model.VerifyDocumentProcess
import com.peldavo.core.common.model.VerifyDocumentStatus
import doc.storage.DocumentFieldCache
import app.document2.IdentityDocument
import app.documents4.AppDocumentManager
import java.util.Collections
import javax.inject.Provider
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import presenter.BasePresenter
import schedulers.AppSchedulers
import app.status.SessionManager

class DocumentVerificationManager(
    private val dataRepository: DataRepository,
    private val decryptedDataProvider: Provider<DocumentFieldCache>,
    private val documentManager: AppDocumentManager
) : BasePresenter<DocumentVerificationListener>() {

    /**
     * These sets are synchronized because verify adds to them on the caller's thread, while the
     * subscribe callbacks remove from them on the io scheduler.
     */
    private val uploadingUids: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())
    private val failedUids: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())
    private val deduplicatedUids: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Emits the request payload, or fails with a DocVerificationException carrying the typed
     * error. A null field list counts as empty, so any required field is then reported missing.
     */
    private fun createVerificationStream(
        requirement: InquiryRequirement,
        document: IdentityDocument
    ): Single<VerifyDocumentData> {
        return Single.create { emitter ->
            val requiredFields = requirement.requiredFields
            val optionalFields = requirement.optionalFields
            val fields = decryptedDataProvider.get().getDocumentFields(document) ?: emptyList()
            var fieldNames = fields.map { it.name }

            // The field check runs before the profile check, so a document missing fields reports
            // MissingFieldsError even when there is no active profile. An empty required list
            // always passes.
            if (!fieldNames.containsAll(requiredFields)) {
                emitter.onError(DocVerificationException(DocumentVerificationError.MissingFieldsError))
            } else {
                // A null profile and an inactive profile both lead to NoProfileError.
                if (SessionManager.getInstance().profile?.isActive == true) {
                    val documentUid = document.uid
                    // Only required and optional fields are sent. For example, with required [a,
                    // b], optional [c] and cached fields [a, b, c, d], the payload holds a, b and
                    // c, and d is dropped.
                    val fieldObjs = fields
                        .filter { requiredFields.contains(it.name) || optionalFields.contains(it.name) }
                        .map { VerifyDocumentField(it.name, it.value, it.signature) }
                    val verifyDocumentData = VerifyDocumentData(document.id, documentUid, fieldObjs)

                    emitter.onSuccess(verifyDocumentData)
                } else {
                    emitter.onError(DocVerificationException(DocumentVerificationError.NoProfileError))
                }
            }
        }
    }

    /**
     * When the process has no verification list, nothing is saved.
     */
    private fun storeProcessResult(process: VerifyDocumentProcess, document: IdentityDocument) {
        process.documentVerifications?.apply {
            documentManager.saveVerifications(document.id, this)
        }
    }

    fun logError(error: String?) {
    }

    fun setDeduped(deduped: Boolean) {
    }

    private fun notifyError(document: IdentityDocument, error: DocumentVerificationError) {
        notifyListeners {
            it.onDocumentFailed(document, error)
        }
    }

    /**
     * Returns true from the start of verify until either subscribe callback runs for that uid.
     */
    fun isUploading(documentUid: String): Boolean {
        return uploadingUids.contains(documentUid)
    }

    fun isDeduplicated(documentUid: String): Boolean = deduplicatedUids.contains(documentUid)

    /**
     * False once this uid's last verification failed for want of a profile or was deduplicated;
     * a running or unknown verification does not count against it.
     */
    fun isVerified(documentUid: String): Boolean =
        !failedUids.contains(documentUid) && !deduplicatedUids.contains(documentUid)

    /** A document whose verification failed for want of a profile is verified again when it is next opened. */
    fun shouldVerify(documentUid: String): Boolean = failedUids.contains(documentUid)

    /**
     * Marks the uid as uploading and notifies onDocumentStarted synchronously, before any network
     * work starts. The returned Disposable belongs to the caller.
     */
    fun verify(document: IdentityDocument): Disposable {
        uploadingUids.add(document.uid)
        // Stale failure and dedup marks are cleared, so isVerified is true while this run is in
        // flight.
        failedUids.remove(document.uid)
        deduplicatedUids.remove(document.uid)
        notifyListeners {
            it.onDocumentStarted(document)
        }

        // Requirement, then payload, then server call. A failure at any step skips the rest and
        // goes to the error callback.
        return dataRepository.getInquiryRequirement()
            .flatMap { requirement -> createVerificationStream(requirement, document) }
            .flatMap { data -> dataRepository.verifyDocument(VerifyDocumentData(data.documentId, data.documentUid, data.documentFields)) }
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.io())
            .subscribe({ process ->
                uploadingUids.remove(document.uid)
                failedUids.remove(document.uid)
                // Only COMPLETED or SUCCESS saves the verifications and reports completion. Every
                // other status becomes ProcessFailedError and nothing is stored.
                if (process.status == VerifyDocumentStatus.COMPLETED || process.status == VerifyDocumentStatus.SUCCESS) {
                    storeProcessResult(process, document)
                    notifyListeners {
                        it.onDocumentCompleted(document)
                    }
                } else {
                    logError(process.faceTrackingStatus?.description)
                    notifyError(document, DocumentVerificationError.ProcessFailedError(process))
                }
            }, { error ->
                uploadingUids.remove(document.uid)
                if (error is DocVerificationException) {
                    logError(error.message)
                    // Only NoProfileError is recorded, which is what makes shouldVerify true.
                    // MissingFieldsError is reported to listeners but leaves no mark.
                    if (error.docVerificationError == DocumentVerificationError.NoProfileError) {
                        failedUids.add(document.uid)
                    }
                    notifyError(document, error.docVerificationError)
                } else if (error is AppDedupedException) {
                    setDeduped(true)
                    deduplicatedUids.add(document.uid)
                    notifyError(document, DocumentVerificationError.DedupedError(error))
                } else {
                    logError(error.message)
                    notifyError(document, DocumentVerificationError.UnknownError(error))
                }
            })
    }

    /**
     * Wraps a typed error so it can travel through the Rx error channel and be told apart from
     * other throwables in verify.
     */
    private class DocVerificationException(val docVerificationError: DocumentVerificationError) :
        Exception()
}
