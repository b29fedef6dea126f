/*
 * Runs the documents tab. It joins the document stream with the group assignments, shows either
 * the list or the empty state, sends document counts to analytics in the background, and opens a
 * document requested from outside once the list holds it. documentItems keeps the last shown list,
 * and openDocumentId, showDetails and openingDocument hold a pending open request.
 * openRequestedDocument runs both when a request arrives and after every list emission, so a
 * request and the list may arrive in either order. onFirstViewAttach sets up the long-lived
 * subscriptions. attachView only checks the first emission to decide backup visibility, and
 * detachView disposes that check.
 */
package com.peldavo.app.ui.main.contacts

import app.status.AppStatusManager2
import app.backup.ui.BackupRepository
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.docentity.PendingDocument
import com.galroro.sdk.renvenix.model.DocumentField
import com.squareup.picasso.Picasso
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.domain.interactors.analytics.DocumentCounts
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.main.profile.ProfileRouter
import app.documents.viewholders.WalletGroupAdapter
import app.documents4.AppDocumentManager
import notifications.DocumentNotificationManager
import app.documents.notifications.DocumentStatusManager
import app.norvoto.DocumentGroupEntity
import app.di.presenters.DocumentGroupRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import app.injection4.MainTabsView
import app.document2.Document
import app.document2.DocumentRecord
import app.document2.IdentityDocument
import moxy.InjectViewState
import app.di.providers.DocumentPresenter
import app.di.providers.OpenDocumentListener
import doc.storage.DocumentFieldCache
import doc.storage.DocumentImageUris
import app.core.support.AppLogger
import app.core.support.WalletGroupTypeStore
import app.managers.email.AnalyticsMapper

@InjectViewState
class DocumentsFragmentPresenter : BaseAppRoutablePresenter<DocumentsView, MainTabsView>(),
    WalletGroupAdapter.OnDocumentSelectedListener, OpenDocumentListener {

    /**
     * Source of the document list, observed both by the combined list stream and by the one-shot
     * check in attachView.
     */
    @Inject
    lateinit var documentManager: AppDocumentManager

    /**
     * Subscribed with this presenter as the argument in onFirstViewAttach; the returned Disposable
     * is kept with the presenter's other subscriptions.
     */
    @Inject
    lateinit var documentsFragmentCM: DocumentPresenter

    /**
     * Gates both the backup control and the capture route.
     */
    @Inject
    lateinit var appStatusManager: AppStatusManager2

    @Inject
    lateinit var documentStatusManager: DocumentStatusManager

    @Inject
    lateinit var documentNotificationManager: DocumentNotificationManager

    @Inject
    lateinit var backupManager: BackupRepository

    /**
     * Read on the io thread in computeStatistics to get the fields of flagged identity documents.
     */
    @Inject
    lateinit var decryptedDataProvider: DocumentFieldCache

    /**
     * Used with documentUris to drop cached front and back images once a pending document becomes
     * Ready.
     */
    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var documentUris: DocumentImageUris

    val documentsCM: DocumentPresenter
        get() = documentsFragmentCM

    /**
     * Pending open request. It survives while the list is empty and is cleared after one lookup
     * against a non-empty list.
     */
    private var openDocumentId: OpenDocumentId? = null
    private var showDetails = false
    /**
     * Passed to the view with a requested open; onDocumentSelected resets it to false.
     */
    private var openingDocument = false
    /**
     * One-shot first-emission check, replaced on each attach and disposed on detach.
     */
    private var documentsSubscription: Disposable? = null
    /**
     * Copy of the last list shown. openRequestedDocument searches it, checkBackupSuggestion counts
     * it, and refreshDocuments shows it again.
     */
    private val documentItems = ArrayList<AdapterDocumentWrapper>()

    @Inject
    lateinit var documentGroupInteractor: DocumentGroupRepository

    /**
     * Supplies the wallet group types sent to the view with a non-empty list.
     */
    @Inject
    lateinit var preferencesWrapper: WalletGroupTypeStore

    // ──────────────────────────────────────────────────────────────────────
    // Startup helpers
    // ──────────────────────────────────────────────────────────────────────

    private fun hasDocuments(documentList: List<Document>): Boolean {
        return documentList.isNotEmpty()
    }

    /**
     * Hides the backup control only when documents exist and the launch was not flagged as
     * registration. For example, isRegistration true gives no call, whatever the documents.
     */
    private fun handleInitialLoad(isRegistration: Boolean, isNotEmpty: Boolean) {
        if (isNotEmpty && !isRegistration) {
            updateBackupVisibility(false)
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // Document list + group combination
    // ──────────────────────────────────────────────────────────────────────

    private fun subscribeToDocuments() {

        // combineLatest emits once both sources have emitted, and after that on every emission of
        // either, using the latest value of the other. An error ends the combined stream after
        // showLoadError; nothing resubscribes.
        addDisposable(
            Observable.combineLatest(
                documentManager.observeDocuments(),
                documentGroupInteractor.observeDocumentGroupEntities(),
                BiFunction { documents: List<Document>,
                             documentGroups: List<DocumentGroupEntity> ->
                    combineDocumentsWithGroups(documents, documentGroups)
                }
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { list: List<AdapterDocumentWrapper> -> showDocuments(list) },
                    { t: Throwable -> showLoadError(t) }
                )

        )
    }

    /**
     * Keeps document order and pairs each document with the group of the first entity whose
     * documentUid equals its uid. For example, with documents A and B and an entity only for B, A
     * falls back to DocumentGroup.OTHER.
     */
    private fun combineDocumentsWithGroups(
        documents: List<Document>,
        documentGroups: List<DocumentGroupEntity>
    ): List<AdapterDocumentWrapper> {
        val combinedList = ArrayList<AdapterDocumentWrapper>(documents.size)

        for (document in documents) {
            val group = documentGroups
                .firstOrNull { document.uid == it.documentUid }
                ?.documentGroup
                ?: DocumentGroup.OTHER

            combinedList.add(AdapterDocumentWrapper(document, group))
        }

        return combinedList
    }

    private fun showLoadError(t: Throwable) {
        viewState.showException(t)
    }

    // ──────────────────────────────────────────────────────────────────────
    // Pending documents and open requests
    // ──────────────────────────────────────────────────────────────────────

    private fun onPendingDocumentStatus(pair: Pair<Long, PendingDocumentStatus>) {
        // The Long half serves as the key for the document's front and back image URIs.
        val docProgressId = pair.first
        val status = pair.second

        // Only a Ready status invalidates the images, so Picasso reloads them; a null URI is
        // skipped. Every status, Ready or not, still refreshes the view.
        if (status is PendingDocumentStatus.Ready) {
            documentUris.getFrontside(docProgressId)?.let { picasso.invalidate(it) }
            documentUris.getBackside(docProgressId)?.let { picasso.invalidate(it) }
        }
        viewState.refreshAfterPendingUpdate()
    }

    /**
     * Needs a non-empty list and an identified request. dbId takes precedence over documentId, and
     * documentId matches only IdentityDocument uids. A request carrying only docProgressId passes
     * isIdentified but matches no document here, so it is logged and cleared. With an empty list,
     * the request waits for the next showDocuments.
     */
    private fun openRequestedDocument() {
        val data = openDocumentId
        if (documentItems.isNotEmpty() && data != null && data.isIdentified) {
            val document = documentItems
                .map { it.document }
                .firstOrNull { doc ->
                    if (data.dbId != null) {
                        doc.id == data.dbId
                    } else if (data.documentId != null) {
                        (doc as? IdentityDocument)?.uid == data.documentId
                    } else {
                        false
                    }
                }

            if (document != null) {
                viewState.openDocument(
                    document,
                    showDetails,
                    true,
                    openingDocument
                )
                // Alerts stay suppressed until resetAndCheckBackup turns them back on.
                documentNotificationManager.setSuppressAlerts(true)
            } else {
                AppLogger.warning(TAG, "Document $openDocumentId not found in the list")
            }

            // The request is handled once, whether or not the document was found
            openDocumentId = null
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // Document list display, backup suggestion and statistics
    // ──────────────────────────────────────────────────────────────────────

    private fun showDocuments(list: List<AdapterDocumentWrapper>) {
        // Runs for every emission and every refresh, including empty lists.
        updateDocumentStatistics(list)

        if (list.isNotEmpty()) {
            viewState.showContent()
            // The group types are sent only with a non-empty list; the empty branch sends empty
            // lists for both.
            viewState.showDocumentsAndGroups(list, preferencesWrapper.getWalletGroupTypes())
        } else {
            viewState.showEmptyState()
            viewState.showDocumentsAndGroups(emptyList(), emptyList())
        }

        // Data-class equality skips the rebuild when nothing changed. It also guards
        // refreshDocuments, which passes documentItems itself: without the check, clear() would
        // empty the very list about to be copied back.
        if (documentItems != list) {
            documentItems.clear()
            list.let { documentItems.addAll(it) }
        }

        // Runs after documentItems is updated, so a waiting request is matched against the new
        // list.
        openRequestedDocument()
    }

    private fun checkBackupSuggestion() {
        // Returns early with fewer than four documents or once the suggestion was dismissed. For
        // example, three documents never reach the backup check.
        if (
            documentItems.size < 4 ||
            preferences.getBoolean("backup.suggestion_dismissed", false)
        ) {
            return
        }

        // Checked on the io thread with the result handled on the main thread. Each call adds a
        // new subscription.
        addDisposable(
            backupManager.observeConnected()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isConnected -> onBackupChecked(isConnected) },
                    { t -> viewState.showException(t) }
                )
        )
    }

    private fun onBackupChecked(isConnected: Boolean) {
        // Acts only when not connected, and only if the router is a ProfileRouter; otherwise
        // nothing happens.
        if (!isConnected) {
            val parentPresenter = router as? ProfileRouter
            parentPresenter?.let { it.setLoading(true) }
        }
    }

    private fun updateDocumentStatistics(documentList: List<AdapterDocumentWrapper>) {
        // A copy taken on the caller's thread, so later changes to documentItems cannot alter what
        // the io thread reads.
        val snapshot = ArrayList(documentList)
        // Fire-and-forget: not added to the presenter's disposables, and errors are only logged.
        Completable.fromCallable { computeStatistics(snapshot) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { AppLogger.logException(it) })
    }

    /**
     * Skips PendingDocument entries. Each identity document adds one to its type counter, where
     * MEDICAL_CARD and HEALTH_CERTIFICATE share one. It then adds to either the flagged or the
     * unflagged counter. For example, a flagged PASSPORT whose fields match hasDivocIssuer raises
     * birthCertificateCount, residencePermitCount and passportCount by one each.
     */
    private fun computeStatistics(documentList: List<AdapterDocumentWrapper>) {
        val counts = DocumentCounts()
        val filtered = ArrayList<AdapterDocumentWrapper>()

        for (wrapper in documentList) {
            if (wrapper.document !is PendingDocument) {
                filtered.add(wrapper)
            }
        }

        for (wrapper in filtered) {
            val document = wrapper.document

            if (document is IdentityDocument) {
                when (document.documentType) {
                    DocumentType.DRIVER_LICENSE -> counts.visaCount++
                    DocumentType.PASSPORT -> counts.birthCertificateCount++
                    DocumentType.IDENTIFICATION_CARD -> counts.utilityBillCount++
                    DocumentType.RESIDENCE_PERMIT -> counts.bankStatementCount++
                    DocumentType.MEDICAL_CARD, DocumentType.HEALTH_CERTIFICATE -> counts.taxDocumentCount++
                    DocumentType.ELECTION_CARD -> counts.employmentLetterCount++
                    DocumentType.SOCIAL_SECURITY_CARD -> counts.signatureCount++
                    DocumentType.LOYALTY_CARD -> counts.addressProofCount++
                    else -> {}
                }

                if (document.flagged) {
                    counts.residencePermitCount++
                    val fields: List<DocumentField> =
                        decryptedDataProvider.getDocumentFields(document) ?: continue

                    // At most one issuer counter increases, and the first check wins.
                    if (AnalyticsMapper.hasDivocIssuer(fields)) {
                        counts.passportCount++
                    } else if (AnalyticsMapper.hasCureMdIssuer(fields)) {
                        counts.idCardCount++
                    }
                } else {
                    counts.drivingLicenseCount++
                }
            } else if (document is DocumentRecord) {
                when (document.documentType) {
                    DocumentType.LOYALTY_CARD -> counts.addressProofCount++
                    DocumentType.CREDIT_CARD -> counts.selfieCount++
                    DocumentType.MEMBERSHIP_CARD -> counts.videoCount++
                    DocumentType.OTHER -> counts.otherCount++
                    DocumentType.GIFT_CARD -> counts.totalAttempts++
                    else -> {}
                }
            }
        }

        // One report per list, carrying the totals.
        analyticsCommonInteractor.trackDocumentCounts(counts)
    }

    // ──────────────────────────────────────────────────────────────────────
    // Overrides / public API
    // ──────────────────────────────────────────────────────────────────────

    override fun attachView(view: DocumentsView) {
        super.attachView(view)

        // Read and then cleared, so only the first attach after the flag is set treats the launch
        // as registration.
        val isRegistration = preferences.getBoolean("REGISTRATION_VIA_REQUEST", false)
        if (isRegistration) {
            preferences.putBoolean("REGISTRATION_VIA_REQUEST", false)
        }

        // take(1) only looks at the first emission, reduced to whether any documents exist.
        documentsSubscription = documentManager.observeDocuments()
            .observeOn(AndroidSchedulers.mainThread())
            .take(1)
            .map { docs -> hasDocuments(docs) }
            .subscribe(
                { hasDocs -> handleInitialLoad(isRegistration, hasDocs) },
                { AppLogger.logException(it) }
            )
    }

    override fun detachView(view: DocumentsView) {
        super.detachView(view)
        // Disposes only the one-shot check; the subscriptions added through addDisposable are not
        // touched here.
        documentsSubscription?.dispose()
    }

    /**
     * Stores the request and tries it at once. If the list has not loaded yet, showDocuments
     * retries it.
     */
    override fun openDocument(
        openDocumentId: OpenDocumentId,
        showDetails: Boolean,
        openingDocument: Boolean
    ) {
        this.openDocumentId = openDocumentId
        this.showDetails = showDetails
        this.openingDocument = openingDocument
        openRequestedDocument()
    }

    /**
     * A user tap opens the document without details, with animation and with openingDocument
     * false, then clears the stored flag too.
     */
    override fun onDocumentSelected(document: Document) {
        viewState.openDocument(
            document,
            false,
            true,
            false
        )
        documentNotificationManager.setSuppressAlerts(true)
        openingDocument = false
    }

    fun updateBackupVisibility(visible: Boolean) {
        // Does nothing while not connected.
        if (appStatusManager.isConnected()) {
            viewState.setBackupVisible(visible)
        }
    }

    fun handleAppStatus() {
        // A true result from blockIfRestricted stops here, before capture opens; a null router is
        // skipped.
        if (appStatusManager.blockIfRestricted(viewState)) {
            return
        }
        router?.openCapture()
    }

    /**
     * Re-enables the alerts suppressed when a document was opened, then runs the backup check.
     */
    fun resetAndCheckBackup() {
        documentNotificationManager.setSuppressAlerts(false)
        checkBackupSuggestion()
    }

    fun onScrollToTop() {
        viewState?.scrollToTop()
    }

    /**
     * Shows the current items again; false does nothing.
     */
    fun refreshDocuments(refresh: Boolean) {
        if (refresh) {
            showDocuments(documentItems)
        }
    }

    fun onAddDocumentClicked() {
        viewState.showNewDocumentPrompt()
    }

    override fun retry() {
        viewState.refreshView()
    }

    override fun dismiss() {}

    override fun routerClass(): Class<MainTabsView> {
        return MainTabsView::class.java
    }

    override fun injectDependencies() {
        component.injectDocumentsFragmentPresenter(this)
    }

    /**
     * Subscribes the open-document listener, then the combined list stream, then pending-status
     * updates. All three run until the presenter's disposables are cleared.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        addDisposable(documentsFragmentCM.subscribe(this))

        subscribeToDocuments()

        addDisposable(
            documentStatusManager.observeStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pair -> onPendingDocumentStatus(pair) }
        )
    }

    companion object {
        /**
         * Tag for the warning logged when a requested document is absent.
         */
        private const val TAG = "DocumentsPresenter"
    }

}
