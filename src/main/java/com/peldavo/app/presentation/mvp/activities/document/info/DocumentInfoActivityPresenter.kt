/*
 * Loads one document by the id given at construction. It then pushes the document's title,
 * thumbnail, fields and formatted expiry date to the Moxy view state, and handles the delete,
 * copy-to-clipboard and click-to-copy hint actions. inject must run first so the injected members
 * and the ClipboardCopier exist. onFirstViewAttach starts the load, and showDocument stores the
 * document that deleteDocument and showPagerTab read later. Every Rx subscription is registered
 * with addDisposable, and every result is observed on the main scheduler.
 */
package com.peldavo.app.presentation.mvp.activities.document.info

import android.content.ClipboardManager
import android.content.res.Resources
import app.status.AppStatusManager2
import schedulers.AppSchedulers
import app.ui.util.ClipboardCopier
import com.calrilin.R
import com.peldavo.app.ui.BaseAppRouterPresenter
import app.document2.Document
import app.document2.IdentityDocument
import doc.storage.DocumentFieldCache
import doc.storage.DocumentImageUris
import app.documents2.DocumentCaptureHelper
import app.injection.DocumentInfoView
import app.mvp.router.RouterView
import app.documents4.DocumentDeletionInteractor
import app.documents4.DocumentRepository
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import app.core.support.AppLogger
import schedulers.SchedulerProvider
import moxy.InjectViewState
import org.joda.time.format.DateTimeFormat
import app.device.completableTransformer

@InjectViewState
class DocumentInfoActivityPresenter(private val documentId: Long) : BaseAppRouterPresenter<DocumentInfoView, RouterView>() {
    /**
     * For example, an expiry of 5 March 2030 prints as "05.03.2030".
     */
    private val dateFormatter = DateTimeFormat.forPattern("dd.MM.yyyy")

    @Inject
    lateinit var documentManager: DocumentRepository

    @Inject
    lateinit var resources: Resources

    @Inject
    lateinit var appStatusManager: AppStatusManager2

    @Inject
    lateinit var documentDeleteManager: DocumentDeletionInteractor

    @Inject
    lateinit var dataProvider: DocumentFieldCache

    @Inject
    lateinit var documentUris: DocumentImageUris

    @Inject
    lateinit var clipboardManager: ClipboardManager
    /**
     * Built in inject, after injection, because it needs the injected clipboardManager.
     */
    private lateinit var clickToCopyHintHelper: ClipboardCopier
    /**
     * Stays uninitialized until the lookup in onFirstViewAttach succeeds.
     */
    private lateinit var document: Document

    override fun inject() {
        appComponent.injectDocumentInfoActivityPresenter(this)
        // preferences is not declared here and comes from the base presenter.
        clickToCopyHintHelper = ClipboardCopier(clipboardManager, preferences)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // If the lookup fails, only showException runs and document stays unset.
        val disposable = documentManager.findDocumentSingle(documentId)
            .observeOn(SchedulerProvider.main())
            .subscribe({ document -> showDocument(document) }) { throwable: Throwable -> viewState.showException(throwable) }

        addDisposable(disposable)
    }

    /**
     * Resolved on each read from the current document's type, so it throws if read before
     * showDocument has stored a document.
     */
    private val documentTypeText: String
        get() = resources.getString(
            DocumentCaptureHelper.instance.getDocumentNameRes(
                document.documentType
            )
        )

    private fun showDocument(document: Document) {
        // Must be stored before showTitle, because documentTypeText reads this field.
        this.document = document
        viewState.showTitle(documentTypeText)
        val thumbnail = documentUris.getThumbnail(document)
        // With no thumbnail, showImage is simply not called.
        if (thumbnail != null) {
            viewState.showImage(thumbnail)
        }
        val fields = dataProvider.getDocumentFields(document)
        // Only identity documents get their fields shown, and a null field list is passed as an
        // empty one.
        if (document is IdentityDocument) viewState.showFields(document, fields ?: emptyList())
        val expiryDate = (document as? IdentityDocument)?.expiryDate
        // A non-identity document or a null expiry date both yield "N/A".
        val formattedDate = (if (expiryDate != null) dateFormatter.print(expiryDate.time) else null) ?: "N/A"
        viewState.showError(formattedDate)
        // The hint check runs on the io scheduler. A true result calls showLoading, and an error
        // is only logged.
        val disposable = Single.fromCallable { clickToCopyHintHelper.shouldShowHint() }
            .subscribeOn(AppSchedulers.io())
            .observeOn(SchedulerProvider.main())
            .subscribe(
                { shouldShow -> if (shouldShow) viewState.showLoading() },
                { AppLogger.logException(it) }
            )
        addDisposable(disposable)
    }

    fun clearClickToCopyHint() {
        // dismissHint runs off the main thread. Success needs no view update, and failures are
        // only logged.
        val disposable = Completable.fromCallable { clickToCopyHintHelper.dismissHint() }
            .subscribeOn(AppSchedulers.io())
            .observeOn(SchedulerProvider.main())
            .subscribe(
                {},
                { AppLogger.logException(it) }
            )
        addDisposable(disposable)
    }

    fun deleteDocument() {
        // A delete requested before the document has loaded returns silently.
        if (!::document.isInitialized) return
        // The progress indicator is shown on subscribe and hidden on terminate, so it is cleared
        // on both success and error.
        val disposable = documentDeleteManager.deleteDocument(document)
            .compose(completableTransformer())
            .doOnSubscribe { viewState.showProgressIndicator() }
            .doOnTerminate { viewState.hideProgressIndicator() }
            .subscribe(
                {
                    viewState.showContent()
                }
            ) { viewState.showException(it) }

        addDisposable(disposable)
    }

    fun onDeleted() {}

    fun copyToClipboard(label: String, value: String) {
        clickToCopyHintHelper.copyToClipboard(label, value)
        // The label is substituted into the copied string resource.
        val message = resources.getString(R.string.copied, label)
        viewState.showMessage(message, -1)
    }

    fun handleBackPress() {
        // When blockIfRestricted returns true, nothing else happens.
        val blocked = appStatusManager.blockIfRestricted(viewState)
        if (blocked) return
        viewState.showDeletePhotoIdConfirmation()
    }

    fun showPagerTab(viewPagerTab: DocumentInfoActivity.PagerTab) {
        // Requires showDocument to have stored an IdentityDocument; otherwise the lateinit read or
        // the cast throws.
        val fields = dataProvider.getDocumentFields(document)
        viewState.showTab(viewPagerTab, document as IdentityDocument, fields ?: emptyList())
    }
}
