/*
 * Presents the main tabbed screen. It refreshes the feed and toggles a top banner on app status
 * changes, routes feed clicks to the view, and drives document capture. A capture result opens the
 * document, and for a MY_ID capture that is not a DocumentRecord it watches the pending status; on
 * Ready it registers an ownership listener and may start verification. The busy flag, set in
 * openDocument and cleared by startDocumentCapture's doFinally, makes DocumentCallbacks and
 * activity-result forwarding drop events. onFirstViewAttach wires the status, document-count,
 * activity-result and HID subscriptions, and each long-lived subscription goes through
 * addDisposable.
 */
package com.peldavo.app.ui.main

import app.device.access.HidOrigoManager
import android.content.Intent
import android.view.View
import app.document.DocumentEventListener
import app.di2.DocumentCaptureHandler
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.calrilin.R
import com.peldavo.app.data.DocumentVerificationError
import com.peldavo.app.data.DocumentVerificationListener
import com.peldavo.app.data.DocumentVerificationManager
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.ui.BaseAppRouterPresenter
import com.peldavo.app.ui.main.profile.avatar.AvatarManager
import com.peldavo.app.ui.main.rating.RatingTrigger
import com.peldavo.core.common.AppActivityManager
import app.documents4.DocumentBitmapSaver
import app.documents4.DocumentDeletionInteractor
import app.documents4.DocumentRepository
import app.documents4.DocumentResultHandler
import app.feed.FeedListPresenter
import app.norvoto.DocumentGroupEntity
import app.di.presenters.DocumentGroupRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import results.ActivityResultListener
import app.core.support.AppLogger
import app.document2.DocumentRecord
import app.document2.IdentityDocument
import moxy.InjectViewState
import notifications.DocumentNotificationManager
import app.documents.notifications.DocumentStatusManager
import managers.NotificationResultManager
import app.status.AppStatusManager2
import app.status.SessionManager
import app.injection4.MainTabsView

@InjectViewState
class MainTabsActivityPresenter : BaseAppRouterPresenter<MainView, MainTabsView>(), AppStatusManager2.StatusListener {

    @Inject
    lateinit var hidOrigo: HidOrigoManager
    @Inject
    lateinit var documentNotificationManager: DocumentNotificationManager
    @Inject
    lateinit var appStatusManager: AppStatusManager2
    @Inject
    lateinit var appActivityManager: AppActivityManager
    @Inject
    lateinit var feedHandler: FeedListPresenter
    @Inject
    lateinit var feedEntityHandler: FeedEntityHandler
    @Inject
    lateinit var ratingTrigger: RatingTrigger
    @Inject
    lateinit var documentCaptureResultHandler: DocumentCaptureHandler
    @Inject
    lateinit var documentManager: DocumentRepository
    @Inject
    lateinit var documentAlertResultHandler: DocumentBitmapSaver
    @Inject
    lateinit var documentDeleteManager: DocumentDeletionInteractor
    @Inject
    lateinit var notificationResultManager: NotificationResultManager
    @Inject
    lateinit var documentGroupInteractor: DocumentGroupRepository
    @Inject
    lateinit var documentStatusManager: DocumentStatusManager
    @Inject
    lateinit var verificationManager: DocumentVerificationManager
    @Inject
    lateinit var avatarManager: AvatarManager

    /**
     * Read through isBusy by all three DocumentCallbacks handlers and by both activity-result
     * paths; while it is true, they ignore the event.
     */
    private var busy: Boolean = false
    /**
     * Created on first use and then reused, so every forwarded activity result reaches the same
     * DocumentCallbacks bound to this presenter.
     */
    private val callbacksLazy by lazy { DocumentCallbacks(this) }

    /**
     * Called through the subscription made in onFirstViewAttach. The feed refreshes only when the
     * user is authorized and the app is in the foreground. The banner is hidden only when there
     * are neither documents nor pending documents, so hasDocuments=false with
     * pendingDocuments=true still shows it. hasAvatar and folioAvailable are not read.
     */
    override fun onStatusChanged(authorized: Boolean, hasDocuments: Boolean, hasAvatar: Boolean, folioAvailable: Boolean, pendingDocuments: Boolean) {
        if (authorized && appActivityManager.isInForeground()) {
            feedHandler.refresh(true)
        }
        if (!hasDocuments && !pendingDocuments) {
            viewState.hideTopBanner()
        } else {
            viewState.showTopBanner()
        }
    }

    fun handleCaptureIntent(intent: Intent?) {
        // A null intent, or a handler answer of false, leaves the current tab selected.
        if (intent != null && documentCaptureResultHandler.shouldGoToDocuments(intent)) {
            viewState.selectTab(MainTabsActivity.Tab.TAB_DOCUMENTS, false)
        }
    }

    /**
     * doOnEvent hides the progress indicator on success or error before the success handler opens
     * the document. doFinally then clears busy.
     */
    fun startDocumentCapture(data: Intent) {
        viewState.showProgressIndicator()
        val disposable = documentCaptureResultHandler.handleCaptureResult(data)
                .doOnEvent { _, _ -> viewState.hideProgressIndicator() }
                .doFinally { busy = false }
                .subscribe(
                        { openDocument(it) }
                        , { viewState.showException(it) }
                )
        addDisposable(disposable)
    }

    fun onDocumentsChanged() {
        viewState.showMainScreen()
    }

    /** Hands the request to the router's removeRequest. */
    fun removeRequest(id: Long) {
        router.removeRequest(id)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!busy)
            // Results are forwarded only while busy is false, as the result listener in
            // onFirstViewAttach does.
            DocumentResultHandler.onActivityResult(requestCode, resultCode, data, callbacksOf(this), documentManager)
    }

    /**
     * Dispatches on the runtime type; any other Feed subtype is only logged and nothing opens.
     */
    fun onFeedClicked(feed: Feed, feedView: View?) {
        if (feed is IdentityFeed) {
            showIdentityFeed(feed, feedView)
        } else if (feed is DocumentFeed) {
            showDocumentFeed(feed, feedView)
        } else {
            AppLogger.logException(Exception("got unknown feed type: ${feed.type}"))
        }
    }

    fun onImproveSuggestion() {
        // The message is shown first, and only then is the suggestion recorded as dismissed.
        router.showMessageResource(R.string.improve_suggestion_subject)
        ratingTrigger.notifyRateSuggestionDismissed()
    }

    override fun onStart() {
        super.onStart()
        // Each start re-checks the AppLaunch trigger, so the check runs again after every return
        // to the screen.
        showRatingPopup(RatingTrigger.RatingPopupTrigger.AppLaunch)
    }

    fun requestRating() {
        ratingTrigger.notifyRateSuggestionDismissed()
    }

    /**
     * The check result is observed on the main thread because the handler touches viewState; a
     * false result does nothing.
     */
    fun showRatingPopup(ratingPopupTrigger: RatingTrigger.RatingPopupTrigger) {
        val canShow = ratingTrigger.canShowRating(ratingPopupTrigger)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { canShowRating -> if (canShowRating) viewState.showLoading() }
        addDisposable(canShow)
    }

    override fun onRestart() {
        super.onRestart()
        viewState.showMainScreen()
    }

    override fun injectDependencies() {
        getAppComponent().injectMainTabsActivityPresenter(this)
    }

    /**
     * Receives document events from DocumentResultHandler.onActivityResult. Each handler returns
     * at once while the presenter is busy. Otherwise it shows progress, runs its operation and
     * hides progress in doFinally whether the operation succeeds or fails. Errors go to
     * showException.
     */
    class DocumentCallbacks(private val presenter: MainTabsActivityPresenter) : DocumentEventListener {

        override fun onDocumentEvent(documentId: Long, bitmapId: String, documentType: Int) {
            if (presenter.isBusy()) return
            presenter.viewState.showProgressIndicator()
            val saveDocumentDisposable = presenter.documentAlertResultHandler
                    .createDocumentFromBitmap(documentId, bitmapId, documentType)
                    .doFinally { presenter.viewState.hideProgressIndicator() }
                    .subscribe(
                            { },
                            { presenter.viewState.showException(it) }
                    )
            presenter.addDisposable(saveDocumentDisposable)
        }

        override fun onDocumentWarning(documentId: Long, bitmapId: String, warningType: Int) {
            if (presenter.isBusy()) return
            presenter.viewState.showProgressIndicator()
            val warningDisposable = presenter.documentAlertResultHandler.updateDocumentFromBitmap(documentId, bitmapId, warningType)
                    .doFinally { presenter.viewState.hideProgressIndicator() }
                    .subscribe(
                            { },
                            { presenter.viewState.showException(it) }
                    )
            presenter.addDisposable(warningDisposable)
        }

        override fun onDocumentRemoved(documentId: Long) {
            if (presenter.isBusy()) return
            // The router's onRetry runs before the deletion starts.
            presenter.router.onRetry()
            presenter.viewState.showProgressIndicator()
            val disposable = presenter.documentDeleteManager
                    .deleteDocumentById(documentId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { presenter.viewState.hideProgressIndicator() }
                    .subscribe(
                            { },
                            { presenter.viewState.showException(it) }
                    )
            presenter.addDisposable(disposable)
        }
    }

    /**
     * Waits for the avatar state to reach CHANGED, then looks up the document by id and starts
     * verification on it. doAfterNext disposes the subscription after the subscriber has handled
     * that CHANGED item, so later states are not seen. Errors are ignored by the empty handler.
     */
    fun observeAvatarChanges(mifareDocId: Long) {
        // Declared before it is assigned so that the doAfterNext lambda can refer to the
        // subscription it belongs to.
        var selfieDisposable: Disposable? = null
        selfieDisposable = avatarManager
                .observeState()
                .doAfterNext { state ->
                    if (state == AvatarManager.AvatarState.CHANGED) {
                        selfieDisposable?.dispose()
                    }
                }
                .subscribe({ state ->
                    if (state == AvatarManager.AvatarState.CHANGED) {
                        val mifareDoc = documentManager.getDocumentById(mifareDocId)
                        verificationManager.verify(mifareDoc as IdentityDocument)
                    }
                }, { })
                .also(::addDisposable)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        appStatusManager.subscribeStatus(this)
                .also(::addDisposable)
        // Runs notifyAppLaunched once on an io thread.
        Completable
                .fromCallable {
                    ratingTrigger.notifyAppLaunched()
                }
                .subscribeOn(Schedulers.io())
                .subscribe()
        // Each emission reports the size of the current document list to the rating trigger.
        documentManager.observeDocuments()
                .subscribe { ratingTrigger.notifyDocumentsCount(it.size) }
                .also(::addDisposable)
        notificationResultManager.addResultListener(object : ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                // Forwards only results that have data, carry a request code DocumentResultHandler
                // recognises, and arrive while not busy. handleActivityResult checks only busy.
                if (data != null && DocumentResultHandler.isRequestCode(requestCode))
                    if (!isBusy())
                        DocumentResultHandler.onActivityResult(requestCode, resultCode, data, callbacksOf(this@MainTabsActivityPresenter), documentManager)
            }

        }).also(::addDisposable)
        observeHidEvents()
    }

    /**
     * Each new mobile ID shows an association notification. An error goes to showException and, as
     * with any Rx error, ends this subscription.
     */
    private fun observeHidEvents() {
        addDisposable(hidOrigo.observeNewMobileIds()
                .subscribe(
                        { passID -> documentNotificationManager.showAssociatePassUpdated(passID) },
                        { error -> viewState.showException(error) }))
    }

    private fun watchDocumentOwnership(documentId: Long) {
        // A mutable holder, so the listener can dispose its own registration once the document
        // group is saved. element is set only after subscribe returns.
        val ownershipVerificationDisposable = Ref.ObjectRef<Disposable?>()
        ownershipVerificationDisposable.element = verificationManager.subscribe(DocumentOwnershipListener(documentId, this, ownershipVerificationDisposable))
        addDisposable(ownershipVerificationDisposable.element)
    }

    /**
     * A document that is a DocumentRecord, or a group other than MY_ID, only opens rating details.
     * Only a MY_ID capture of a non-DocumentRecord also starts watching the pending status.
     */
    private fun openDocument(docId: Long) {
        var documentGroup = documentCaptureResultHandler.documentGroup

        if (documentManager.getDocumentById(docId) !is DocumentRecord) {
            when(documentGroup) {
                DocumentGroup.MY_ID -> {
                    // busy is assigned only here and set back to false by startDocumentCapture's
                    // doFinally once this capture result's handling ends. Until then
                    // DocumentCallbacks and the result listener drop events.
                    busy = true
                    router.openRatingDetails(docId)
                    // Every pending-status update arrives here, but only Ready starts the
                    // ownership and verification steps; other statuses are ignored.
                    documentStatusManager.observePendingStatus(docId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ pendingDoc ->
                                if (pendingDoc is PendingDocumentStatus.Ready) {
                                    // Ready is taken to mean the document now exists as an
                                    // IdentityDocument. A failed lookup or cast goes to the error
                                    // handler, which logs it.
                                    val document = documentManager.getDocumentById(docId) as IdentityDocument
                                    watchDocumentOwnership(document.id)
                                    // The ownership listener is registered even when verification
                                    // is off. It then waits for a verification started elsewhere.
                                    // Verification follows the profile's enabled setting from the server.
                                    if (SessionManager.getInstance().getProfile()?.enabled == true) {
                                        verificationManager.verify(document)
                                    }
                                }
                            }
                            , { error ->
                                AppLogger.logException(error)
                            }).also(::addDisposable)
                }
                else -> {
                    router.openRatingDetails(docId)
                }
            }
        } else {
            router.openRatingDetails(docId)
        }
    }

    /**
     * Bound to one document id. Start and failure events are ignored, and completions of other
     * documents are skipped.
     */
    class DocumentOwnershipListener(private val documentId: Long, private val presenter: MainTabsActivityPresenter, private val ownershipVerificationDisposable: Ref.ObjectRef<Disposable?>) : DocumentVerificationListener {

        override fun onDocumentStarted(document: IdentityDocument) {
            /* empty */
        }

        override fun onDocumentCompleted(document: IdentityDocument) {
            if (document.id == documentId) {
                var addDocumentGroupDisposable: Disposable? = null
                // On a matching completion, saves a group entity that pairs the document's uid
                // with MY_ID. A successful save then disposes the registration through the shared
                // holder.
                addDocumentGroupDisposable = presenter.documentGroupInteractor
                        .saveDocumentGroup(DocumentGroupEntity(document.uid, DocumentGroup.MY_ID)
                        )
                        .doFinally {
                            // The save subscription ends after this; the listener registration
                            // ends once the group is saved, so a failed save is tried again on
                            // the document's next completed verification.
                            addDocumentGroupDisposable?.dispose()
                        }
                        .subscribe({ ownershipVerificationDisposable.element?.dispose() }, { AppLogger.logException(it) })
            }
        }

        override fun onDocumentFailed(document: IdentityDocument, errorType: DocumentVerificationError) {
            /* Do nothing*/
        }
    }


    private fun showDocumentFeed(feed: DocumentFeed, feedView: View?) {
        viewState.openDocument(feed, feedView)
    }

    private fun showIdentityFeed(feed: IdentityFeed, feedView: View?) {
        viewState.openIdentity(feed, feedView)
    }

    companion object {
        /**
         * Returns the lazily built callbacks, so the listener in onFirstViewAttach and
         * handleActivityResult share one instance.
         */
        private fun callbacksOf(presenter: MainTabsActivityPresenter): DocumentCallbacks = presenter.callbacksLazy

        /**
         * An extension declared in the companion so that DocumentCallbacks and the anonymous
         * result listener can read the private busy flag.
         */
        private fun MainTabsActivityPresenter.isBusy(): Boolean = busy
    }

}
