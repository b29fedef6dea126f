/*
 * Drives the document chooser activity. On first attach it has the router show the chooser
 * fragment, then subscribes to the stream of verified documents. When the activity returns a
 * capture result, handleDocumentResult turns it into a document id and stores it in
 * pendingDocumentId. When that same id later comes out of the processing stream, the document is
 * sent for verification once.
 */
package com.peldavo.app.ui.main.profile.chooser.document

import android.content.Intent
import app.di2.DocumentCaptureHandler
import app.belvanix.view.DocumentChooserPresenterContract
import app.belvanix.view.DocumentChooserView
import app.document2.IdentityDocument
import app.documents.DocumentManager
import app.documents.DocumentProcessingListener
import com.peldavo.app.data.DocumentVerificationManager
import com.peldavo.app.data.model.DocumentToChoose
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.BaseAppRouterPresenter
import documents.DocumentProcessor
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class DocumentChooserActivityPresenter(
    private val documentsToChoose: ArrayList<DocumentToChoose>,
    private val preselectedDocumentId: Long?,
    private val allowEdit: Boolean,
    private val requirementFilter: InquiryRequirement?,
    private val requirementFilterTypes: Array<String>?,
    private val documentCaptureResultHandler: DocumentCaptureHandler,
    private val position: Int
) :
    BaseAppRouterPresenter<DocumentChooserView, DocumentChooserPresenterContract>() {
    /**
     * Must be a DocumentProcessor at runtime, because subscribeToProcessing casts it; any other
     * implementation throws a ClassCastException there.
     */
    @Inject
    lateinit var documentProcessingListener: DocumentProcessingListener

    @Inject
    lateinit var documentVerificationManager: DocumentVerificationManager

    @Inject
    lateinit var documentProcessing: DocumentManager

    /**
     * A value of -1 means no capture is waiting for verification. Only one id is held, so a second
     * capture that arrives before the first is processed replaces it.
     */
    private var pendingDocumentId: Long = -1

    override fun injectDependencies() {
        appComponent.injectDocumentChooserActivityPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        router.showDocumentChooser(
            documentsToChoose,
            preselectedDocumentId,
            allowEdit,
            requirementFilter,
            requirementFilterTypes,
            position
        )
        subscribeToProcessing()
    }

    private fun subscribeToProcessing() {
        addDisposable(
            (documentProcessingListener as DocumentProcessor).getVerifiedDocuments().subscribe(
                { document: IdentityDocument -> onProcessingResult(document) }
            ) { throwable -> viewState.showThrowableError(throwable) }
        )
    }

    // Only the document captured from this screen is passed on for verification
    private fun onProcessingResult(document: IdentityDocument) {
        // Example: with 42 pending, an emitted document 17 is ignored. Document 42 is verified and
        // resets the field to -1, so a repeated 42 is then ignored.
        if (pendingDocumentId == document.id) {
            pendingDocumentId = -1
            documentVerificationManager.verify(document)
        }
    }

    /**
     * Both arguments are unused; the method only hides the progress indicator, whichever way the
     * capture ended.
     */
    private fun onResultError(documentId: Long?, throwable: Throwable?) {
        viewState.hideProgressIndicator()
    }

    private fun onResultIdReceived(documentId: Long) {
        pendingDocumentId = documentId
    }

    fun handleDocumentResult(data: Intent) {
        viewState.showProgressIndicator()
        // doOnEvent runs on both success and error, so hideProgressIndicator follows the showProgressIndicator above
        // however the capture resolves.
        addDisposable(
            documentCaptureResultHandler.handleCaptureResult(data)
                .doOnEvent { documentId: Long?, throwable: Throwable? -> onResultError(documentId, throwable) }
                .subscribe(
                    { documentId: Long -> onResultIdReceived(documentId) }) { throwable -> viewState.showThrowableError(throwable) }
        )
    }

    companion object
}
