/*
 * Routes document alert actions to activities, services or the listener, and turns the results of
 * the two request codes it starts back into listener calls. handleDocumentAlert launches
 * activities for result with REQUEST_RETAKE_DOCUMENT_SIDE or REQUEST_BACK_DOCUMENT_SIDE, so the
 * host must forward onActivityResult here, using isRequestCode to tell these codes apart from its
 * own. Each result carries a temporary bitmap id, a rotation and either a document id used
 * directly or a progress id looked up in the repository on the io scheduler, with the listener
 * called on the main thread. MOVE_TO_CUSTOM marks a stored document as other and saves an OTHER
 * group entry in the background.
 */
package app.documents4

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.document.DocumentEventListener
import app.document2.Document
import app.core.support.AppLogger
import app.di.presenters.DocumentGroupRepository
import app.norvoto.DocumentGroupEntity
import com.galroro.sdk.mirelia.processing.DocumentAlertAction
import com.galroro.sdk.mirelia.processing.DocumentAlertInfo
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.peldavo.app.YourIdApplication
import com.peldavo.app.domain.entities.DocumentGroup
import com.calrilin.mirelia.ui.type.DocumentTypeActivity
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

object DocumentResultHandler {
    /**
     * Distinct values let onActivityResult tell retake-front results from back-side results.
     */
    private const val REQUEST_BACK_DOCUMENT_SIDE = 302
    private const val REQUEST_RETAKE_DOCUMENT_SIDE = 301
    /**
     * Unfiltered picker: passes false and a null filter; the last flag is true only for
     * DocumentGroup.MY_ID.
     */
    @JvmStatic
    fun createDocumentTypeIntent(activity: Activity,documentGroup: DocumentGroup): Intent =
        DocumentTypeActivity.newIntent(activity, false, null, documentGroup == DocumentGroup.MY_ID)

    /**
     * Same as createDocumentTypeIntent but passes true with the given filter.
     */
    @JvmStatic
    fun createFilteredDocumentTypeIntent(
        activity: Activity,
        documentFilter: DocumentFilter,
        documentGroup: DocumentGroup
    ): Intent =
        DocumentTypeActivity.newIntent(activity, true, documentFilter, documentGroup == DocumentGroup.MY_ID)
    /**
     * Handle the alert actions from a given docAlertInfo.
     */
    fun handleDocumentAlert(
        fragment: Fragment,
        docAlertInfo: DocumentAlertInfo,
        intent: Intent,
        listener: DocumentEventListener
    ) {
        // Actions not listed here fall into the empty else branch and do nothing.
        when (docAlertInfo.action) {
            DocumentAlertAction.CONTACT_SUPPORT -> fragment.startActivity(intent)

            // Runs the intent as a service through the hosting activity; if the fragment is
            // detached the activity is null and nothing starts.
            DocumentAlertAction.DELETE -> intent.run {
                fragment.activity?.startService(this)
            }

            // The result returns through onActivityResult and ends in processRetakeFront.
            DocumentAlertAction.RETAKE_FRONT -> fragment.startActivityForResult(intent, REQUEST_RETAKE_DOCUMENT_SIDE)

            // Both actions share one request code, so processAddBack handles results from either.
            DocumentAlertAction.RETAKE_BACK,
            DocumentAlertAction.ADD_BACK -> fragment.startActivityForResult(intent, REQUEST_BACK_DOCUMENT_SIDE)

            // Fire-and-forget service start with no result; skipped when the fragment has no
            // activity.
            DocumentAlertAction.WEAK_MATCH,
            DocumentAlertAction.RETRY_PROCESSING,
            DocumentAlertAction.SKIP_BACK -> fragment.activity?.startService(intent)

            DocumentAlertAction.USE_OTHER_DOCUMENT -> {
                // Without a progress id there is nothing to remove, so the method returns
                // silently.
                val id = docAlertInfo.docProgressId ?: return
                listener.onDocumentRemoved(id)
            }

            DocumentAlertAction.MOVE_TO_CUSTOM -> {
                val id = docAlertInfo.docProgressId ?: return
                // Runs in the background; the caller gets no result or error back.
                moveDocumentToCustom(id)
            }

            else -> {
            }
        }
    }

    private fun moveDocumentToCustom(id: Long) {
        // d is declared before it is assigned so the lambda passed to doFinally can read the subscription
        // when it runs.
        var d: Disposable? = null
        val component = YourIdApplication.component
        val documentApi =  component.getDocumentRepository()
        val documentGroupApi = component.getDocumentGroupRepository()

        // Loads the document on the io scheduler, then marks it and saves its group; any failure,
        // including a missing document, ends in logException.
        d = Single.fromCallable({ requireDocument(documentApi, id) })
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {
                uploadDocumentAsOther(documentApi, documentGroupApi, it)
            }
            .doFinally { disposeSubscription(d) }
            .subscribe(
                { onUploadComplete() },
                { err -> AppLogger.logException(err) }
            )
    }

    /**
     * Throwing inside fromCallable turns a missing document into an onError on the chain rather
     * than a crash.
     */
    private fun requireDocument(documentApi: DocumentRepository, id: Long): Document {
        return documentApi.findDocumentByIdOrNull(id)
            ?: throw IllegalArgumentException("Document not found")
    }

    private fun uploadDocumentAsOther(
        documentApi: DocumentRepository,
        documentGroupApi: DocumentGroupRepository,
        document: Document
    ): Completable {
        // Pairs the document's uid with the OTHER group for the group repository.
        val groupedDoc = DocumentGroupEntity(
            document.uid, DocumentGroup.OTHER
        )
        // andThen starts the group save only after marking completes, so a failed mark skips the
        // save.
        return documentApi.markDocumentAsOther(document)
            .andThen(documentGroupApi.saveDocumentGroup(groupedDoc))
    }

    private fun disposeSubscription(d: Disposable?) {
        d?.dispose()
    }

    private fun onUploadComplete() {
        // no-op
    }



    private fun onAddBackComplete() {
        // no-op
    }

    /**
     * Handle a request code and activity result by providing the scanned documents to the listener.
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        listener: DocumentEventListener,
        documentManager: DocumentRepository
    ) {
        // Unknown codes, cancelled results and results without data are all ignored.
        when (requestCode) {
            REQUEST_RETAKE_DOCUMENT_SIDE -> if (resultCode == Activity.RESULT_OK && data != null) {
                processRetakeFront(data, listener, documentManager)
            }

            REQUEST_BACK_DOCUMENT_SIDE -> if (resultCode == Activity.RESULT_OK && data != null) {
                processAddBack(data, listener, documentManager)
            }

            else -> {
            }
        }
    }

    /**
     * Checks if the received request code is to handle document results.
     */
    fun isRequestCode(requestCode: Int): Boolean {
        return requestCode == REQUEST_RETAKE_DOCUMENT_SIDE || requestCode == REQUEST_BACK_DOCUMENT_SIDE
    }

    /**
     * Order of checks: a bitmap id is required, then a direct document id wins, and only then is
     * the progress id looked up.
     */
    private fun processAddBack(
        callbackIntent: Intent,
        callbacks: DocumentEventListener,
        cacheOperations: DocumentRepository
    ) {
        // Missing rotation defaults to 0; missing ids come back as -1, used below as the "absent"
        // sentinel.
        val rotation = callbackIntent.getIntExtra("document.bitmap.rotation", 0)
        val progressId = callbackIntent.getLongExtra("document.progress.id", -1)
        val docId = callbackIntent.getLongExtra("document.id", -1)
        val bitmapId = callbackIntent.getStringExtra("temporary_bitmap_id")
        if (bitmapId == null) {
            AppLogger.logDebugWithPriority("DocumentHelper", "no bitmapId in processAddBack")
            return
        }

        // Example: document id 7 with progress id 12 calls onDocumentEvent(7, ...) with no
        // repository lookup.
        if (docId != -1L) {
            callbacks.onDocumentEvent(docId, bitmapId, rotation)
            return
        }

        if (progressId == -1L) {
            AppLogger.logDebugWithPriority("DocumentHelper", "no doc ids in processAddBack")
            return
        }

        // A null from the callable makes the Maybe complete empty, which reaches onAddBackComplete
        // and calls no listener.
        Maybe.fromCallable({ loadDocumentForAddBack(cacheOperations, progressId) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { doc -> attachBitmapToAddBack(callbacks, bitmapId, rotation, doc) },
                { err -> logAddBackError(err) },
                { onAddBackComplete() }
            )
    }

    private fun loadDocumentForAddBack(
        cacheOperations: DocumentRepository,
        progressId: Long
    ): Document? {
        return cacheOperations.findDocumentByIdOrNull(progressId)
    }

    private fun attachBitmapToAddBack(
        callbacks: DocumentEventListener,
        bitmapId: String,
        rotation: Int,
        doc: Document?
    ) {
        // Guards the nullable document parameter; an empty Maybe never reaches this method.
        if (doc != null) {
            callbacks.onDocumentEvent(doc.id, bitmapId, rotation)
        }
    }

    private fun logAddBackError(err: Throwable) {
        AppLogger.logException(err)
    }

    /**
     * Mirrors processAddBack but reports through onDocumentWarning.
     */
    private fun processRetakeFront(
        callbackIntent: Intent,
        callbacks: DocumentEventListener,
        cacheOperations: DocumentRepository
    ) {
        val rotation = callbackIntent.getIntExtra("document.bitmap.rotation", 0)
        val progressId = callbackIntent.getLongExtra("document.progress.id", -1)
        val docId = callbackIntent.getLongExtra("document.id", -1)

        val bitmapId = callbackIntent.getStringExtra("temporary_bitmap_id")
        if (bitmapId == null) {
            AppLogger.logDebugWithPriority("DocumentHelper", "no bitmapId in processRetakeFront")
            return
        }

        if (docId != -1L) {
            callbacks.onDocumentWarning(docId, bitmapId, rotation)
            return
        }

        if (progressId == -1L) {
            AppLogger.logDebugWithPriority("DocumentHelper", "no doc ids in processRetakeFront")
            return
        }

        // With no completion callback, a document not found by progress id is dropped silently.
        Maybe.fromCallable { loadDocumentById(cacheOperations, progressId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { doc -> attachBitmapToFront(callbacks, bitmapId, rotation, doc) },
                { err -> logRetakeError(err) }
            )
    }

    private fun loadDocumentById(cacheOperations: DocumentRepository, progressId: Long): Document? {
        return cacheOperations.findDocumentByIdOrNull(progressId)
    }

    private fun attachBitmapToFront(
        callbacks: DocumentEventListener,
        bitmapId: String,
        rotation: Int,
        doc: Document?
    ) {
        if (doc != null) {
            callbacks.onDocumentWarning(doc.id, bitmapId, rotation)
        }
    }

    private fun logRetakeError(err: Throwable) {
        AppLogger.logException(err)
    }
}
