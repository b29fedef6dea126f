/*
 * Presenter for a document request screen that fills the title, subtitle, info text and avatar
 * from the feed entity, then works out whether a document can be opened. On refreshAll it loads
 * in-progress captured documents and keeps those whose reason matches the entity's documentUid. If
 * none match and a uid exists, it looks up the verified document by that uid. A found document is
 * kept in cachedDocument so a later onOpenLinkClicked can route to it. View updates go through
 * Moxy's viewState, and every subscription is registered with addDisposable.
 */
package com.peldavo.app.ui.main.requests.di

import app.capture2.Document as CapturedDocument
import com.calrilin.R
import com.peldavo.app.data.model.feed.DirectionalFeed
import com.peldavo.app.data.model.feed.DocumentAction
import com.peldavo.app.data.model.feed.DocumentAction.ISSUANCE
import com.peldavo.app.data.model.feed.DocumentAction.REVOKE
import com.peldavo.app.data.model.feed.DocumentAction.RESUME
import com.peldavo.app.data.model.feed.DocumentAction.SUSPEND
import com.peldavo.app.data.model.feed.DocumentAction.UPDATE
import com.peldavo.app.data.model.feed.FeedStatus
import com.peldavo.app.ui.main.requests.BaseRequestFragmentPresenter
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import io.reactivex.disposables.Disposable
import app.document2.Document
import app.feed2.DocumentFeedEntity
import javax.inject.Inject
import app.core.support.AppLogger
import app.documents3.DocumentManager
import moxy.InjectViewState
import app.injection.presenters.PhotoView
import schedulers.SchedulerProvider

@InjectViewState
class DocumentRequestFragmentPresenter(
    feed: DirectionalFeed,
    deepLinkInfo: DeepLinkTokenInfo?,
    registrationMode: Boolean,
    openedAsModal: Boolean
) : BaseRequestFragmentPresenter<PhotoView, DocumentFeedEntity>(
    feed,
    deepLinkInfo,
    registrationMode,
    openedAsModal
) {
    @Inject
    lateinit var documentCapture: DocumentManager
    /**
     * Set only by a successful verified-document lookup; while it is null, onOpenLinkClicked does
     * not navigate.
     */
    private var cachedDocument: Document? = null
    /**
     * Kept so that a new load can dispose the previous one before it starts.
     */
    private var documentsSubscription: Disposable? = null
    protected override fun injectDependencies() {
        component.injectDocumentRequestFragmentPresenter(this)
    }

    override fun onAfterLoad() {
    }

    override fun getTitleText(): String? {
        return null
    }

    // Falls back to an action-specific title when the request has no label
    override fun getRequestTitle(): String {
        val requestInfo = feedEntity.documentRequestInfo
        // isNullOrEmpty covers both a missing info object and an empty label. For example, a null
        // label with action UPDATE yields the feed_item_document_updated string.
        return if (requestInfo?.label.isNullOrEmpty()) {
            var title = 0
            when (feedEntity.action) {
                ISSUANCE -> title = R.string.feed_item_document_issued
                UPDATE -> title = R.string.feed_item_document_updated
                REVOKE -> title = R.string.feed_item_document_revoked
                RESUME -> title = R.string.feed_item_document_resumed
                SUSPEND -> title = R.string.feed_item_document_suspended
                else -> title = 0
            }
            // An action outside the five cases leaves title at 0, which gives an empty title and
            // skips the resource lookup.
            if (title == 0) "" else resources.getString(title)
        } else {
            feedEntity.documentRequestInfo?.label ?: ""
        }
    }

    override fun getRequestSubtitle(): String {
        return feedEntity.documentFeed.documentRequestInfo?.senderName ?: ""
    }

    // Falls back to a status/action text when the request has no message
    override fun getInfoText(): String {
        val documentRequestInfo = feedEntity.documentFeed.documentRequestInfo
        var message =
            documentRequestInfo?.message ?: ""
        // Only PENDING and ACTIVE pick a text, and every fallback path ends on one resource
        // lookup.
        if (message.isEmpty()) {
            var msg2 = R.string.feed_list_request_pending
            val status = feedEntity.status
            // For example, ACTIVE with REVOKE gives feed_list_request_revoked. ACTIVE with an
            // unlisted action, or any status other than these two, is logged and keeps the pending
            // text.
            if (status === FeedStatus.PENDING) {
                msg2 = R.string.feed_list_request_pending
            } else if (status === FeedStatus.ACTIVE) {
                val action = feedEntity.action
                when (action) {
                    ISSUANCE -> msg2 = R.string.feed_list_request_issued
                    UPDATE -> msg2 = R.string.feed_list_request_updated
                    REVOKE -> msg2 = R.string.feed_list_request_revoked
                    RESUME -> msg2 = R.string.feed_list_request_resumed
                    SUSPEND -> msg2 = R.string.suspended
                    else -> AppLogger.logException(Exception("action: " + feedEntity.action + " is not supported"))
                }
            } else {
                AppLogger.logException(Exception("status: " + feedEntity.status + " is not supported"))
            }
            message = resources.getString(msg2)
        }
        return message
    }

    override fun updateViewContent() {
        val info = feedEntity.documentRequestInfo
        if (info != null) {
            // The initial is the first character of the label, or a space when the label is null
            // or empty; a label starting with 'P' gives 'P'.
            var initialTemp =
                if (info.label == null) ' ' else info.label!!
                    .firstOrNull() ?: ' '
            viewState.showPhotoFormat(
                if (feedEntity.logoUri == null) null else feedEntity.logoUri.toString(),
                initialTemp,
                false
            )
        } else {
            // Without request info, the avatar shows only the default placeholder image.
            viewState.showPhotoPicker()
        }
    }

    fun onDetailsClicked() {
        requestFeedbackManager.onFeedAdded(feedEntity.documentFeed)
    }

    override fun declineRequest(reason: DeclineReason) {

    }

    override fun refreshAll() {
        super.refreshAll()
        loadDocuments()
    }

    private fun loadDocuments() {
        // Disposing the earlier load means only the latest result reaches the view.
        if (documentsSubscription != null) {
            documentsSubscription!!.dispose()
        }
        // Hides the open button until the load result decides what to show.
        viewState.openDocumentDetails()
        val listObservable =
            documentCapture.getDocumentsInProgress()
                .map { list -> filterDocumentsByNumber(list) }
                .observeOn(SchedulerProvider.main())
        val viewState = viewState
        val subscription = listObservable.subscribe(
            { documents -> onDocumentsLoaded(documents!!) },
            { throwable -> viewState.showException(throwable) })
        documentsSubscription = subscription
        addDisposable(subscription)
    }

    private fun filterDocumentsByNumber(documents: List<CapturedDocument?>): MutableList<CapturedDocument?> {
        val out: MutableList<CapturedDocument?> = ArrayList()
        for (t in documents) {
            // Keeps documents whose reason equals documentUid. A null element throws at t!!, and
            // inside map that exception goes to the error callback and showException.
            if (t!!.reason == feedEntity.documentUid) {
                out.add(t)
            }
        }

        return out
    }

    private fun onDocumentsLoaded(documents: MutableList<CapturedDocument?>) {
        if (documents.isEmpty()) {
            // With no matching capture, a non-empty uid triggers the verified-document lookup;
            // otherwise the open button is shown straight away.
            if (!feedEntity.documentUid.isNullOrEmpty()) {
                loadCardDetails()
            } else {
                viewState.openDocument()
            }
        } else {
            viewState.openDocument()
        }
        viewState.setStep(-1)
        // Submit is enabled only when at least one matching captured document exists. With zero
        // matches it stays disabled, even if a verified card is found later.
        viewState.setSubmitEnabled(!documents.isEmpty())
    }

    private fun loadCardDetails() {
        // The only caller checks that documentUid is not null or empty first, so the !! holds.
        val reason = feedEntity.documentUid!!
        addDisposable(
            appDocumentManager.getVerifiedDocumentById(reason)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.main())
                .subscribe(
                    { document -> onCardDetailsLoaded(document) }
                ) { throwable: Throwable? -> onCardDetailsError(throwable) }
        )
    }

    private fun onCardDetailsLoaded(document: Document?) {
        // Caching happens before the REVOKE check, so a revoked document can still be opened
        // through onOpenLinkClicked if that is called.
        cachedDocument = document
        // For REVOKE, the open button shows disabled.
        if (feedEntity.documentFeed.action === DocumentAction.REVOKE) {
            viewState.showOpenDocumentDisabled()
        } else {
            viewState.openDocument()
        }
    }

    private fun onCardDetailsError(th: Throwable?) {
        // In inquiry mode a failed lookup leaves the view unchanged; otherwise the button is
        // disabled and the step shows the your_card_is_absent text.
        if (!isInquiry()) {
            viewState.showOpenDocumentDisabled()
            viewState.setStep(R.string.your_card_is_absent)
        }
    }

    fun onOpenLinkClicked() {
        if (isInquiry()) {
            // Records that registration is happening through a request, whether or not navigation
            // follows.
            preferences.putBoolean(
                "REGISTRATION_VIA_REQUEST",
                true
            )
        }
        // Navigation needs both a cached document and a router; if either is missing, the click
        // does nothing beyond the preference write.
        if (cachedDocument != null) {
            if (router != null) {
                router!!.showDeadline(cachedDocument!!.id)
            }
        }
    }

    fun onExternalLinkClicked(link: String, openAction: Boolean, showActionButtons: Boolean) {
        // The router is nullable here, so a click made with no router attached is dropped
        // silently.
        router?.showVerification(link, openAction, showActionButtons, feedEntity.companyId)
    }

    val isNeedToDeclineWithDialog: Boolean
        get() = false

    override fun showResult(granted: Boolean) {}
}
