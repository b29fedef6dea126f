/*
 * Processes the document capture result that BaseRequestActivity forwards. It shows progress, lets
 * the injected capture handler parse the result intent, and hides progress once the handler emits
 * a result or an error. On success it looks up the captured document by the returned id and saves
 * a group entity linking the document's uid to the handler's current group. It then reports the id
 * with the caller's request code to the progress presenter. Every failure goes to
 * viewState.showException, and each subscription is passed to addDisposable.
 */
package com.peldavo.app.ui.main.requests

import android.content.Intent
import app.di2.DocumentCaptureHandler
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.BaseAppRouterPresenter
import app.documents4.DocumentRepository
import app.norvoto.DocumentGroupEntity
import app.di.presenters.DocumentGroupRepository
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import app.documents.DocumentProcessingListener
import app.di.providers.ProgressPresenter
import app.capture.ui2.InquiryView
import app.capture.ui2.StepBaseView

abstract class BaseRequestActivityPresenter<VIEW, ROUTER> : BaseAppRouterPresenter<VIEW, ROUTER>()
    where VIEW : StepBaseView, VIEW : InquiryView, ROUTER : InquiryView {

    @Inject
    lateinit var documentCaptureResultHandler: DocumentCaptureHandler
    @Inject
    lateinit var documentCaptureManager: ProgressPresenter
    @Inject
    lateinit var documentRepository: DocumentProcessingListener
    @Inject
    lateinit var documentManager: DocumentRepository

    @Inject
    lateinit var documentGroupInteractor: DocumentGroupRepository

    /**
     * Fire-and-forget save: success is ignored, and an error is only shown through the view.
     */
    private fun saveDocumentGroup(documentGroup: DocumentGroupEntity) {
        val disposable: Disposable = documentGroupInteractor.saveDocumentGroup(documentGroup)
            .subscribe({ }, { viewState.showException(it) })

        addDisposable(disposable)
    }

    /**
     * The requestCode is the caller's code that the activity stored before launching capture, not
     * the activity-level code 101.
     */
    fun handleCaptureResult(data: Intent, requestCode: Int) {
        viewState.showProgressIndicator()

        // doOnEvent runs on success or error before the subscriber's callbacks, so the indicator
        // shown above is hidden on both paths.
        val disposable: Disposable = documentCaptureResultHandler
            .handleCaptureResult(data)
            .doOnEvent { _, _ ->
                viewState.hideProgressIndicator()
            }.subscribe(
                {
                    // Reads the group from the handler at the moment the result arrives, and pairs
                    // it with the document found by the emitted id.
                    val documentGroup: DocumentGroup = documentCaptureResultHandler.documentGroup
                    val documentEntity = documentManager.getDocumentById(it)
                    saveDocumentGroup(DocumentGroupEntity(documentEntity.uid, documentGroup))

                    // Runs after the save has been subscribed, without waiting for it to finish.
                    documentCaptureManager.onProgress(it, requestCode)
                },
                { viewState.showException(it) }
            )
        addDisposable(disposable)
    }
}
