/*
 * Presents a list of documents the user can choose from and keeps it in step with storage,
 * processing status and identity verification. Rows are held in documentsWithStatus, and their
 * order is the order shown on screen. The constructor list seeds the rows. Later data arrives from
 * documentManager through onDocumentsLoaded, which feeds reloadDocuments and then setDocuments.
 * Status changes, from documentStatusManager or the verification listener, go through
 * updateDocumentStatus, which redraws one row. Taps go to onItemSelected, and the Rx chains for
 * deletion, group saving and verification are registered with addDisposable.
 */
package com.peldavo.app.ui.main.profile.chooser.document

import android.content.Intent
import app.status.AppStatusManager2
import app.status.SessionManager
import app.documents2.DocumentCaptureHelper
import app.di.providers.SessionPresenter
import app.belvanix.view.DocumentChooserPresenterContract
import app.belvanix.view.ItemsView
import com.galroro.sdk.mirelia.model.DocumentCategory
import com.galroro.sdk.mirelia.processing.InteractionCommand
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.docentity.PendingDocument
import com.calrilin.R
import com.peldavo.app.data.DocumentVerificationError
import com.peldavo.app.data.DocumentVerificationListener
import com.peldavo.app.data.DocumentVerificationManager
import com.peldavo.app.data.model.DocumentToChoose
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.main.profile.avatar.AvatarManager
import com.peldavo.app.ui.main.profile.chooser.BaseChooserFragmentPresenter
import com.peldavo.app.ui.main.requests.steps.StepStatus
import com.peldavo.core.analytics.ErrorMessage
import app.country.CountryRepository
import app.document2.Document
import app.document2.IdentityDocument
import app.norvoto.DocumentGroupEntity
import app.document.DocumentEventListener
import app.capture.ui2.DocumentChecker
import app.di.presenters.DocumentGroupRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.chooser.ChooserItem
import javax.inject.Inject
import app.core.support.AppLogger
import app.documents4.DocumentBitmapSaver
import app.documents4.DocumentDeletionInteractor
import app.documents4.DocumentRepository
import app.documents4.DocumentResultHandler
import moxy.InjectViewState
import app.documents.notifications.DocumentStatusManager
import app.managers.email.parseDocumentType
import app.documents.DocumentProcessingStarter2
import doc.storage.DocumentFieldCache
import app.device.completableTransformer
import app.device.observableTransformer
import app.device.singleTransformer

/**
 * The documents argument seeds the first rows. selectedDocumentId marks at most one row as
 * selected. inquiryRequirement drives row enabling and routing to the filter, and
 * documentTypeNames narrows which documents are observed. sourceMode is passed on untouched when a
 * document is chosen.
 */
@InjectViewState
class DocumentChooserFragmentPresenter(
    documents: List<DocumentToChoose>,
    private val selectedDocumentId: Long?,
    private val inquiryRequirement: InquiryRequirement?,
    private val documentTypeNames: Array<String>?,
    private val sourceMode: Int
) : BaseChooserFragmentPresenter<ItemsView, DocumentChooserPresenterContract>(),
    DocumentEventListener {

    @Inject
    lateinit var appStatusManager: AppStatusManager2

    @Inject
    lateinit var documentProcessingStarter: DocumentProcessingStarter2

    @Inject
    lateinit var documentStatusManager: DocumentStatusManager

    @Inject
    lateinit var documentDeleteManager: DocumentDeletionInteractor

    @Inject
    lateinit var documentVerificationManager: DocumentVerificationManager

    @Inject
    lateinit var avatarManager: AvatarManager

    @Inject
    lateinit var documentGroupInteractor: DocumentGroupRepository

    /**
     * Receives onFinished when back is pressed and onProgress with the chosen document id; it is
     * not used for rendering.
     */
    @Inject
    lateinit var documentChooserManager: SessionPresenter

    @Inject
    lateinit var documentManager: DocumentRepository

    @Inject
    lateinit var countryManager: CountryRepository

    /**
     * Supplies the decrypted fields that matchesRequirement needs for identity documents.
     */
    @Inject
    lateinit var documentDecryptedDataProvider: DocumentFieldCache

    /**
     * Handles the bitmap-based document events in onDocumentEvent and onDocumentWarning.
     */
    @Inject
    lateinit var documentAlertResultHandler: DocumentBitmapSaver

    /**
     * Последний полученный список документов (для проверки соответствия фильтру).
     */
    private var loadedDocuments: List<Document>? = null

    /**
     * Positions in this list match the row positions passed to setItems and addItemAt.
     * onItemSelected and deselectItems therefore index it directly. Entries are changed in place
     * on a status change and replaced wholesale by setDocuments.
     */
    private val documentsWithStatus: MutableList<DocumentWithStatus> = ArrayList()

    init {
        // Filling the rows here lets onFirstViewAttach draw them at once, before any repository
        // emission. Each seeded row takes its status from documentStatusManager, or Ready if it
        // has none.
        setDocuments(documents)
    }

    override fun injectDependencies() {
        component.injectDocumentChooserFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.setCounter(R.string.document_chooser_verify_another)

        // Первоначальная отрисовка с предзагруженными данными
        viewState.setItems(documentsWithStatus.map { entry ->
            val id = entry.doc.id
            // A row is selected only when selectedDocumentId is non-null and equals its id. When
            // an inquiryRequirement is set, loadedDocuments is still null here unless a load has
            // already happened. In that case every row starts disabled until onDocumentsLoaded
            // redraws the list.
            buildDocumentItem(entry, selectedDocumentId != null && id == selectedDocumentId, matchesRequirement(id))
        })

        // Подписка на изменения статусов извне
        addDisposable(
            documentStatusManager.observeChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onDocumentStatusChanged(it) },
                    ::showStatusError
                )
        )

        // Загрузка документов: по заданным типам, иначе все отображаемые
        val documentsObservable = if (!documentTypeNames.isNullOrEmpty()) {
            // Each type name is parsed, and only documents of those types are observed.
            documentManager.observeDocumentsByTypes(toDocumentTypes(documentTypeNames))
        } else {
            // With null or empty documentTypeNames, all display documents are observed.
            documentManager.observeDisplayDocuments()
        }
        // A failure in the document stream is only logged, so the list keeps its last content.
        addDisposable(
            documentsObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onDocumentsLoaded(it) },
                    AppLogger::logException
                )
        )

        // Подписка на результаты верификации
        addDisposable(documentVerificationManager.subscribe(object : DocumentVerificationListener {
            override fun onDocumentStarted(document: IdentityDocument) {
                // A started verification shows the row as in progress.
                updateDocumentStatus(document.id, PendingDocumentStatus.InProgress)
            }

            override fun onDocumentCompleted(document: IdentityDocument) {
                var addDocumentGroupDisposable: Disposable? = null
                // Tags the verified document's uid with the MY_ID group. This subscription is not
                // added through addDisposable; it disposes itself in doFinally once the save
                // terminates.
                addDocumentGroupDisposable = documentGroupInteractor.saveDocumentGroup(
                    DocumentGroupEntity(document.uid, DocumentGroup.MY_ID)
                ).doFinally {
                    addDocumentGroupDisposable?.dispose()
                }.subscribe({}, AppLogger::logException)

                // A document that has no row here, for example one filtered out by type, changes
                // nothing on screen.
                val idx = documentsWithStatus.indexOfFirst { it.doc.id == document.id }
                if (idx != -1) {
                    val entry = documentsWithStatus[idx]
                    // Marking the entry verified makes resolveStepStatus return Success. It also
                    // stops updateDocumentStatus from starting verification again for this
                    // document.
                    entry.status = PendingDocumentStatus.Ready
                    entry.doc.verified = true
                    viewState.addItemAt(
                        idx,
                        buildDocumentItem(entry, selectedDocumentId != null && document.id == selectedDocumentId, matchesRequirement(document.id))
                    )
                }
            }

            override fun onDocumentFailed(document: IdentityDocument, errorType: DocumentVerificationError) {
                when (errorType) {
                    // The avatar subscription starts before the selfie screen opens, so a change
                    // made there is observed. IN_PROGRESS shows the row as in progress. CHANGED
                    // retries verification for the same id and ends the subscription, so the retry
                    // happens once.
                    DocumentVerificationError.NoProfileError -> {
                        // Подписка на изменение аватара
                        var disposable: Disposable? = null
                        disposable = avatarManager.observeState()
                            .compose(observableTransformer())
                            .subscribe(
                                { state ->
                                    when (state) {
                                        AvatarManager.AvatarState.IN_PROGRESS -> {
                                            updateDocumentStatus(document.id, PendingDocumentStatus.InProgress)
                                        }

                                        AvatarManager.AvatarState.CHANGED -> {
                                            verifyDocument(document.id)
                                            disposable?.dispose()
                                        }

                                        else -> {}
                                    }
                                },
                                AppLogger::logException
                            )
                        addDisposable(disposable)
                        router?.openAskSelfie(document.id)
                    }

                    is DocumentVerificationError.DedupedError -> {
                        // The first callback submits the same document for verification again. The
                        // second tags it with the MY_ID group without verifying.
                        viewState.showAlertWithCallbacks(
                            { documentVerificationManager.verify(document) },
                            { updateDocumentGroup(DocumentGroupEntity(document.uid, DocumentGroup.MY_ID)) }
                        )
                    }

                    else -> updateDocumentStatus(document.id, PendingDocumentStatus.NotProcessed)
                }
            }
        }))
    }


    private fun showStatusError(error: Throwable) {
        viewState.showException(error)
    }

    private fun onDocumentStatusChanged(statusPair: Pair<Long, PendingDocumentStatus>) {
        updateDocumentStatus(statusPair.first, statusPair.second)
    }

    private fun onDocumentsLoaded(documents: List<Document>) {
        // loadedDocuments must be stored before the reload, because matchesRequirement reads it
        // while rows are rebuilt. The view is redrawn even when reloadDocuments finds no change,
        // since row enabling may differ with the new list.
        loadedDocuments = documents
        reloadDocuments(documents)
        updateDocumentsView()
    }

    fun onInteractionCommand(command: InteractionCommand, button: InteractionCommand.Button2, filter: DocumentFilter?) {
        // Only the UseOtherDocument button acts. A null filter, or any missing part of it, becomes
        // an empty list for the filter screen.
        if (button.buttonType == InteractionCommand.ButtonType.UseOtherDocument) {
            router?.startFilter(
                filter?.documentTypeFilter.orEmpty(),
                filter?.documentCategoryFilter.orEmpty(),
                filter?.countryCodeFilter.orEmpty()
            )
        }
    }

    override fun onBackPressed(): Boolean {
        // The session presenter is told the chooser finished before the base class handles back
        // navigation.
        documentChooserManager.onFinished()
        return super.onBackPressed()
    }

    override fun onContinue() {
        // Continuing always opens the filter for the MY_ID group. The requirement's lists are
        // used, or empty lists when there is no requirement.
        router?.startFilterForGroup(
            inquiryRequirement?.documentTypes.orEmpty(),
            inquiryRequirement?.documentCategories.orEmpty(),
            inquiryRequirement?.countries.orEmpty(),
            DocumentGroup.MY_ID
        )
    }

    override fun onItemSelected(position: Int) {
        val entry = documentsWithStatus[position]
        val status = entry.status
        // A verifiable document that is not yet verified is never chosen from here. While
        // verification runs, the user is told it is not verified. Otherwise a deduped account gets
        // a confirm alert that starts verification, and any other account gets the ownership error
        // dialog with the document id.
        if (entry.doc.canBeVerified && !entry.doc.verified) {
            when (status) {
                PendingDocumentStatus.InProgress -> {
                    viewState.showDocumentNotVerified(entry.doc.id)
                }

                else -> {
                    if (appStatusManager.isDeduped()) {
                        viewState.showAlertWithCallbacks(
                            { verifyDocument(entry.doc.id) },
                            {}
                        )
                    } else {
                        viewState.showOwnershipErrorDialog(entry.doc.id)
                    }
                }
            }
            return
        }

        // Verified or non-verifiable documents are handled by status. Ready is chosen at once.
        // InProgress is chosen only when an inquiryRequirement exists, and is otherwise ignored.
        // Alert and NotProcessed show their dialogs unless blockIfRestricted reports a block.
        when (status) {
            PendingDocumentStatus.Ready -> {
                removeDocumentAt(position)
            }

            PendingDocumentStatus.InProgress -> {
                inquiryRequirement?.let {
                    removeDocumentAt(position)
                }
            }

            is PendingDocumentStatus.Alert -> {
                if (!appStatusManager.blockIfRestricted(viewState)) {
                    // A helpTarget that is not an ErrorMessage is tracked as SomethingWrong,
                    // together with the command's help text.
                    val errorType = status.command.helpTarget as? ErrorMessage ?: ErrorMessage.SomethingWrong
                    analyticsCommonInteractor.trackError(errorType, status.command.helpText)
                    viewState.showDialogForCommand(status.command)
                }
            }

            PendingDocumentStatus.NotProcessed -> {
                if (!appStatusManager.blockIfRestricted(viewState)) {
                    viewState.showNoInternetAlert()
                }
            }
        }
    }

    private fun toDocumentTypes(documentTypeNames: Array<String>): List<DocumentType> {
        // Names keep their order, and each one maps to one type.
        return documentTypeNames.map { parseDocumentType(it) }
    }

    override fun selectItems(itemsToDelete: Set<Int>) {
        // When offline, the selection prompt is not shown. blockIfOffline receives the view state,
        // presumably to inform the user.
        if (appStatusManager.blockIfOffline(viewState)) return
        viewState.showSelection(
            itemsToDelete,
            R.string.docs_delete_photo_ids_title,
            R.string.docs_delete_photo_id_message
        )
    }

    override fun onDocumentRemoved(id: Long) {
        // An id of -1 means no document, and nothing is deleted. The deletion runs on the io
        // scheduler. On success the filter opens through showDocumentChooser. On failure the
        // progress indicator is hidden and the error is logged.
        if (id != -1L) {
            addDisposable(
                documentDeleteManager.deleteDocumentById(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(::hideProgressOnRequestError)
                    .subscribe(
                        ::showDocumentChooser,
                        AppLogger::logException
                    )
            )
        }
    }

    private fun hideProgressOnRequestError(throwable: Throwable) {
        viewState.hideProgressIndicator()
    }

    override fun onDocumentEvent(documentId: Long, bitmapId: String, command: Int) {
        // The progress indicator is shown before the call. The error path hides it and shows the
        // exception, while the success callback does nothing further.
        if (documentId != -1L) {
            viewState.showProgressIndicator()
            addDisposable(
                documentAlertResultHandler.createDocumentFromBitmap(documentId, bitmapId, command)
                    .doOnError(::hideProgressOnDeleteFailure)
                    .subscribe(
                        ::onDeleteDone,
                        viewState::showException
                    )
            )
        }
    }

    private fun onDeleteDone() {
    }

    private fun onDocumentRemoveDone() {
    }

    override fun onDocumentWarning(documentId: Long, bitmapId: String, command: Int) {
        // Same flow as onDocumentEvent, but the document is updated from the bitmap instead of
        // created.
        if (documentId != -1L) {
            viewState.showProgressIndicator()
            addDisposable(
                documentAlertResultHandler.updateDocumentFromBitmap(documentId, bitmapId, command)
                    .doOnError(::hideProgressOnDeleteError)
                    .subscribe(
                        ::onImageRetakeDone,
                        viewState::showException
                    )
            )
        }
    }


    fun startDocumentProcessing() {
        documentProcessingStarter.start()
    }

    private fun showDocumentChooser() {
        // The group is MY_ID only when the requirement's categories contain IDENTITY, and OTHER
        // otherwise, including when there is no requirement. For example, categories of IDENTITY
        // plus another category give MY_ID.
        val group = if (inquiryRequirement?.documentCategories?.contains(
                DocumentCategory.IDENTITY) == true
        ) DocumentGroup.MY_ID else DocumentGroup.OTHER
        router?.startFilterForGroup(
            inquiryRequirement?.documentTypes.orEmpty(),
            inquiryRequirement?.documentCategories.orEmpty(),
            inquiryRequirement?.countries.orEmpty(),
            group
        )
    }

    private fun hideProgressOnDeleteError(throwable: Throwable) {
        viewState.hideProgressIndicator()
    }

    private fun hideProgressOnDeleteFailure(throwable: Throwable) {
        viewState.hideProgressIndicator()
    }

    private fun onImageRetakeDone() {
    }

    override fun deselectItems(itemsToDelete: Set<Int>) {
        viewState.showProgressIndicator()
        // Positions are turned into ids before any asynchronous work, so later list changes cannot
        // shift which documents get deleted.
        val ids = itemsToDelete.map { documentsWithStatus[it].doc.id }
        val repo = documentManager
        val deleteManager = documentDeleteManager
        // Each id is loaded and then deleted. The Completable finishes when every deletion
        // finishes, and an error ends it early. The progress indicator is hidden on both success
        // and error.
        addDisposable(
            Observable.fromIterable(ids)
                .map { repo.getDocumentById(it) }
                .flatMapCompletable { deleteManager.deleteDocument(it) }
                .compose(completableTransformer())
                .doOnTerminate { viewState.hideProgressIndicator() }
                .subscribe(this::showDocumentsDeletedMessage, viewState::showException)
        )
    }

    private fun showDocumentsDeletedMessage() {
        viewState.showMessage(R.string.docs_deleted_message)
    }

    private fun removeDocumentAt(index: Int) {
        // The entry stays in documentsWithStatus. The id and sourceMode go to the session
        // presenter, then the screen goes back or finishes.
        val documentId: Long = documentsWithStatus[index].doc.id
        documentChooserManager.onProgress(documentId, sourceMode)
        viewState.navigateBackOrFinish()
    }

    private fun reloadDocuments(docItems: List<Document>) {
        val identityDocs: MutableList<DocumentToChoose> = ArrayList()
        // Identity documents come first and pending documents after, each group in source order.
        // Other Document kinds produce no row. The country shows its resolved name, or the raw
        // code when no country matches.
        for (item in docItems) {
            if (item is IdentityDocument) {
                val country = countryManager.findCountryByCode(item.country)
                // Identity rows pass true and hasVerifications() as the two extra arguments, which
                // pending rows omit.
                identityDocs.add(
                    DocumentToChoose(
                        item.id,
                        item.documentType,
                        country?.name ?: item.country,
                        true,
                        item.hasVerifications()
                    )
                )
            }
        }
        val pendingDocs: MutableList<DocumentToChoose> = ArrayList()
        for (item in docItems) {
            if (item is PendingDocument) {
                val country = countryManager.findCountryByCode(item.countryCode)
                pendingDocs.add(
                    DocumentToChoose(
                        item.id,
                        item.documentType,
                        country?.name ?: item.countryCode
                    )
                )
            }
        }
        val docList: List<DocumentToChoose> = identityDocs + pendingDocs

        // A change means a different size, or any position whose DocumentToChoose no longer
        // equals the stored one. When nothing changed, the current statuses are kept. setDocuments
        // would reset them to the manager's status or Ready.
        val changed = documentsWithStatus.size != docList.size ||
            documentsWithStatus.indices.any { documentsWithStatus[it].doc != docList[it] }
        if (!changed) return

        // A change rebuilds every entry, which resets statuses to those held by
        // documentStatusManager or to Ready.
        setDocuments(docList)
        updateDocumentsView()
    }

    private fun updateDocumentGroup(documentGroupEntity: DocumentGroupEntity) {
        // Errors from saving the group are shown to the user, and success has no visible effect.
        addDisposable(
            documentGroupInteractor.saveDocumentGroup(documentGroupEntity)
                .subscribe(::onRequestDone, ::showDocumentGroupError)
        )
    }

    private fun onRequestDone() {
    }

    private fun showDocumentGroupError(throwable: Throwable) {
        viewState.showException(throwable)
    }

    private fun updateDocumentsView() {
        // Rebuilds all rows from documentsWithStatus. Selection and enabling are recomputed for
        // each row.
        viewState.setItems(documentsWithStatus.map { entry ->
            val id = entry.doc.id
            buildDocumentItem(entry, selectedDocumentId != null && id == selectedDocumentId, matchesRequirement(id))
        })
    }

    /**
     * Проверяет, соответствует ли документ требованиям фильтра.
     * Если требования не заданы, возвращается `true`; если документ не найден
     * или расшифрованные данные недоступны — `false`.
     */
    private fun matchesRequirement(id: Long): Boolean {
        val filter = inquiryRequirement ?: return true
        val document = loadedDocuments?.find { it.id == id } ?: return false
        // Identity documents are checked against their decrypted fields. Pending documents are
        // checked without them, and any other kind throws.
        return when (document) {
            is IdentityDocument -> {
                val fields = documentDecryptedDataProvider.getDocumentFields(document)
                if (fields != null) {
                    DocumentChecker().matchesDocument(document, fields, filter)
                } else {
                    AppLogger.logException(IllegalStateException("Decrypted claims are null in feed filter"))
                    false
                }
            }
            is PendingDocument -> {
                DocumentChecker().matchesPendingDocument(document, filter)
            }
            else -> throw IllegalArgumentException("Unexpected document type in chooser")
        }
    }

    private fun buildDocumentItem(entry: DocumentWithStatus, selected: Boolean, enabled: Boolean): ChooserItem {
        // The item is built from the country text, the selected flag, the mapped step status, the
        // name resource for the document type and the enabled flag.
        return ChooserItem(
            entry.doc.country,
            selected,
            resolveStepStatus(entry),
            DocumentCaptureHelper.getDocumentNameRes(entry.doc.documentType),
            enabled
        )
    }

    private fun resolveStepStatus(entry: DocumentWithStatus): StepStatus {
        // For verifiable documents, the verified flag outranks the status. For example, verified
        // with status Alert still shows Success. Unverified with Ready or NotProcessed shows
        // Alert, and only InProgress shows InProgress.
        return if (entry.doc.canBeVerified) {
            when {
                entry.doc.verified -> StepStatus.Success
                entry.status == PendingDocumentStatus.InProgress -> StepStatus.InProgress
                else -> StepStatus.Alert
            }
        } else {
            // Non-verifiable documents map status directly: Ready to Success, NotProcessed or
            // Alert to Alert, and InProgress to InProgress.
            when (entry.status) {
                PendingDocumentStatus.Ready -> StepStatus.Success
                PendingDocumentStatus.NotProcessed, is PendingDocumentStatus.Alert -> StepStatus.Alert
                PendingDocumentStatus.InProgress -> StepStatus.InProgress
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is handed on with this presenter as the listener, so document events and
        // warnings arrive back here.
        DocumentResultHandler.onActivityResult(requestCode, resultCode, data, this, documentManager)
    }

    fun onDocumentSelected(id: Long) {
        // Pending documents are removed through the repository, and identity documents are deleted
        // on the server. In both cases the document's uid is then tagged with the OTHER group,
        // without waiting for the removal to finish.
        val document = documentManager.getDocumentById(id)
        if (document is PendingDocument) {
            removeDocument(document)
        } else if (document is IdentityDocument) {
            deleteDocument(document)
        }
        val entity = DocumentGroupEntity(document.uid, DocumentGroup.OTHER)
        addDisposable(
            documentGroupInteractor.saveDocumentGroup(entity)
                .subscribe(::onDocumentUpdateDone) { error -> viewState.showException(error) }
        )
    }

    private fun onDocumentUpdateDone() {
    }

    private fun removeDocument(document: Document) {
        addDisposable(
            documentManager.removeDocument(document)
                .subscribe(::onDocumentRemoveDone) { viewState.showException(it) }
        )
    }

    private fun deleteDocument(document: Document) {
        addDisposable(
            documentDeleteManager.deleteOnServer(document)
                .compose(completableTransformer())
                .subscribe(::onDocumentRemoveDone) { viewState.showException(it) }
        )
    }

    private fun updateDocumentStatus(id: Long, status: PendingDocumentStatus) {
        // Unknown ids are ignored. A known row is redrawn in place with its new status.
        val idx = documentsWithStatus.indexOfFirst { it.doc.id == id }
        if (idx != -1) {
            val entry = documentsWithStatus[idx]
            entry.status = status
            viewState.addItemAt(idx, buildDocumentItem(entry, selectedDocumentId != null && id == selectedDocumentId, matchesRequirement(id)))

            // A verifiable, unverified document that becomes Ready starts verification on its own,
            // but only when the session profile exists and is complete.
            if (status == PendingDocumentStatus.Ready && entry.doc.canBeVerified && !entry.doc.verified) {
                val profile = SessionManager.getInstance().profile
                if (profile != null && profile.isComplete) {
                    verifyDocument(id)
                }
            }
        }
    }

    fun verifyDocument(id: Long) {
        // The document is loaded and cast inside the Single, so a lookup failure or a non-identity
        // document reaches logDocumentError instead of throwing here.
        addDisposable(
            Single.fromCallable { loadDocumentById(id) }
                .map(::asClaimsDocument)
                .compose(singleTransformer())
                .subscribe(
                    { addDocumentToVerification(it) },
                    ::logDocumentError
                )
        )
    }

    private fun setDocuments(documents: List<DocumentToChoose>) {
        // All existing statuses are discarded, and every row gets a fresh status from
        // initialDocumentStatus.
        documentsWithStatus.clear()
        documentsWithStatus.addAll(documents.map { DocumentWithStatus(it, initialDocumentStatus(it)) })
    }

    private fun initialDocumentStatus(chooseable: DocumentToChoose): PendingDocumentStatus {
        // Если статус был предварительно загружен — используем его,
        // в противном случае документ считается готовым (Ready).
        return if (documentStatusManager.hasStatus(chooseable.id))
            documentStatusManager.getStatus(chooseable.id)!!
        else PendingDocumentStatus.Ready
    }

    private fun loadDocumentById(id: Long): Document {
        return documentManager.getDocumentById(id)
    }

    private fun asClaimsDocument(document: Document): IdentityDocument {
        // Any document kind other than IdentityDocument throws ClassCastException, which the
        // verification chain reports to logDocumentError.
        return document as IdentityDocument
    }

    private fun addDocumentToVerification(document: IdentityDocument) {
        documentVerificationManager.verify(document)
    }

    private fun logDocumentError(throwable: Throwable) {
        AppLogger.logException(throwable)
        throwable.printStackTrace()
    }

    override fun routerClass(): Class<DocumentChooserPresenterContract>? {
        // Tells the base presenter which router contract type to resolve for the router calls made
        // here.
        return DocumentChooserPresenterContract::class.java
    }

    /**
     * Pairs a row's document with its current status. Equality and the hash code cover both
     * fields, and status is the only field changed after creation.
     */
    private class DocumentWithStatus(val doc: DocumentToChoose, var status: PendingDocumentStatus) {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is DocumentWithStatus) return false
            if (doc != o.doc) return false
            return status == o.status
        }

        override fun hashCode(): Int {
            var result = doc.hashCode()
            result = 31 * result + status.hashCode()
            return result
        }

        override fun toString(): String {
            return "DocumentWithStatus(doc=$doc, status=$status)"
        }
    }
}
