/*
 * Drives the detail screen of one feed request. It resolves the request entity, builds an ordered
 * list of steps that each have a handler, and keeps the view's buttons, status image and step list
 * in line with that entity. onFirstViewAttach wires everything once: deep-link fetches, document
 * loading that starts step creation a single time, and subscriptions to feed updates and activity
 * results. Later changes to the entity come from the feed list, a deep-link fetch or a handler
 * callback. Each flows back through refreshAll or refreshStepsStatus, which recompute every step
 * status and redraw. Subclasses supply the titles, texts, result screen and the decline itself.
 */
package com.peldavo.app.ui.main.requests

import android.content.Intent
import android.content.res.Resources
import android.os.CountDownTimer

import app.status.SessionManager
import app.status.AppStatusManager2
import app.status.NotificationUtils

import com.galroro.sdk.mirelia.processing.InteractionCommand
import com.galroro.sdk.mirelia.util.DocumentFilter
import app.document2.Document
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.docentity.DocumentVerification
import com.galroro.sdk.docentity.PendingDocument
import app.document2.IdentityDocument
import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.http.rxjava.LoggableHttpException
import com.galroro.sdkadapter.api.EmailAlreadyAddedException
import com.galroro.sdkadapter.api.EmailAlreadyBelongsToUserException
import com.galroro.sdkadapter.api.EmailCodeDifferentDeviceException
import com.galroro.sdkadapter.api.FolioAPINotFoundException
import com.calrilin.R
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.AuthManager
import com.peldavo.app.data.FeedNotifications
import com.peldavo.app.data.analytics.SharingResult
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.InquiryRequirementInfoName
import com.peldavo.app.data.model.feed.DirectionalFeed
import com.peldavo.app.data.model.feed.FeedStatus
import com.peldavo.app.domain.entities.DocumentGroup
import app.feed2.B2cFeed
import app.feed2.DirectionalFeedWrapper
import app.feed2.DocumentFeedEntity
import app.feed2.FeedEntity
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.domain.interactors.analytics.DirectionalFeedAnalytics
import com.peldavo.app.domain.interactors.analytics.RequestLivenessAnalyticsInteractor
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.main.ListDataHandler
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.app.ui.main.profile.avatar.AvatarManager
import com.peldavo.app.ui.main.rating.RatingTrigger
import com.peldavo.app.ui.main.requests.handlers.DocumentStepHandler
import com.peldavo.app.ui.main.requests.handlers.LivenessStepHandler
import com.peldavo.app.ui.main.requests.handlers.PaymentStepHandler
import com.peldavo.app.ui.main.requests.handlers.EmailStepHandler
import com.peldavo.app.ui.main.requests.handlers.SelfieStepHandler
import com.peldavo.app.ui.main.requests.handlers.BaseStepHandler
import com.peldavo.app.ui.main.requests.steps.Step
import com.peldavo.app.ui.main.requests.steps.StepStatus
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import com.peldavo.app.ui.start.DeepLinkTokenType
import com.peldavo.core.analytics.ErrorMessage
import com.peldavo.core.analytics.Screen
import com.peldavo.core.common.AppActivityManager
import com.peldavo.core.common.model.AcceptRequestDocumentData
import com.peldavo.core.common.model.payment.PaymentRequirementType

import app.country.CountryRepository
import app.document.DocumentEventListener
import app.norvoto.DocumentGroupEntity
import app.documents.DocumentManager
import app.documents.DocumentProcessingStarter
import app.facecapture.FaceCaptureModule
import app.feed.FeedListPresenter
import feed.FeedNotifier
import app.di.presenters.DocumentGroupRepository
import app.managers.email.InquiryRequirementFilter
import app.managers.email.AnalyticsMapper
import app.managers.email.parseDocumentType
import app.managers.email.EmailVerifier
import managers.NotificationResultManager
import app.documents4.DocumentRepository
import app.documents4.DocumentBitmapSaver
import app.documents4.DocumentDeletionInteractor
import app.documents4.DocumentResultHandler
import app.appregistration.AppRegistrationManager
import app.appregistration.AppRegistrationStatus
import app.capture.ui2.DocumentFlowView
import app.capture.ui2.InquiryView
import results.ActivityResultListener
import app.injection5.HandlerCallbacks
import app.injection5.StepHandlerFactory
import app.injection5.StepMatcher
import app.injection5.StepPlanner
import app.request.steps.DocumentStepInfo
import app.request.steps.PaymentStepInfo
import app.request.steps.SelfieStepInfo
import app.request.steps.StepInfo
import doc.storage.DocumentFieldCache
import app.core.support.AppLogger
import app.core.text.StringCase
import app.device.completableTransformer

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import javax.inject.Inject


import org.jsoup.Jsoup

abstract class BaseRequestFragmentPresenter<T : DocumentFlowView, FEED_ENTITY : DirectionalFeedWrapper>(
    private val feed: DirectionalFeed,
    protected val deepLinkTokenInfo: DeepLinkTokenInfo?,
    private val inquiry: Boolean,
    isInstant: Boolean
) : BaseAppRoutablePresenter<T, InquiryView>(),
    DocumentEventListener {

    protected enum class PositiveFeedbackType {
        SHARE, CONFIRM
    }

    protected fun isInquiry(): Boolean = inquiry

    protected enum class NegativeFeedbackType {
        DECLINE, REJECT
    }

    enum class PeerFeedback {
        NO, POSITIVE, NEGATIVE
    }

    /**
     * Derived on each read by feedEntityActionState; it picks both the button layout and whether
     * steps are forced to Shared or Declined.
     */
    private enum class ActionState {
        NO, POSITIVE, NEGATIVE, NEUTRAL
    }

    /**
     * Chooses what requestTimer does when it finishes, so it must be set before
     * requestTimer.start(); onDeclined sets DECIDE and onFeedShared sets SUCCESS.
     */
    enum class RequestActionType {
        PENDING, DECIDE, SHARE_FAILED, SUCCESS
    }

    /**
     * Passed to declineRequest: UserDeclined comes from decideOrDecline,
     * FaceMatchMaxAttemptsReached from the onStepCleared callback.
     */
    enum class DeclineReason {
        UserDeclined,
        FaceMatchMaxAttemptsReached
    }

    @Inject
    lateinit var countryManager: CountryRepository

    @Inject
    lateinit var requestFeedbackManager: FeedNotifier

    @Inject
    lateinit var analyticsLivenessRequestInteractor: RequestLivenessAnalyticsInteractor

    @Inject
    lateinit var analyticsRequestsInteractor: DirectionalFeedAnalytics

    @Inject
    lateinit var ratingTrigger: RatingTrigger

    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var emailsHadlerManager: EmailVerifier

    @Inject
    lateinit var documentAlertResultHandler: DocumentBitmapSaver

    @Inject
    lateinit var documentDeleteManager: DocumentDeletionInteractor

    @Inject
    lateinit var appActivityManager: AppActivityManager

    @Inject
    lateinit var faceCapture: FaceCaptureModule

    @Inject
    lateinit var notificationResultManager: NotificationResultManager

    @Inject
    lateinit var documentGroupInteractor: DocumentGroupRepository

    @Inject
    lateinit var avatarManager: AvatarManager

    @Inject
    lateinit var documentManager: DocumentManager

    @Inject
    lateinit var authManager: AuthManager

    @Inject
    lateinit var feedHandler: FeedListPresenter

    @Inject
    lateinit var feedEntityHandler: FeedEntityHandler

    @Inject
    lateinit var appStatusManager: AppStatusManager2

    @Inject
    lateinit var resources: Resources

    @Inject
    lateinit var notificationUtils: NotificationUtils

    @Inject
    lateinit var registrationManager: AppRegistrationManager

    @Inject
    lateinit var appDocumentManager: DocumentRepository

    @Inject
    lateinit var documentDecryptedDataProvider: DocumentFieldCache

    @Inject
    lateinit var documentProcessingStarter: DocumentProcessingStarter

    /**
     * Set by the first setDocuments call, so createSteps runs at most once; later document
     * emissions only replace identityDocuments.
     */
    private var stepsInitialized = false

    /**
     * Stays DECLINE unless updateFeedbackTypes sees a DocumentFeedEntity that is a reject;
     * updateDeclineButton reads it to pick the button text.
     */
    private var negativeFeedbackType = NegativeFeedbackType.DECLINE

    /**
     * Set only by startStep; reopenDocumentSelection and handleInteractionCommand read it to know
     * which document step position to reopen.
     */
    private var currentStep: StepInfo? = null

    /**
     * Set when the planner yields a SelfieStepInfo. It decides whether face status is rechecked on
     * app visibility and before the result is shown.
     */
    private var hasLivenessStep = false

    /**
     * Holds the most recent document-loading subscription; the same disposable is also added to
     * the presenter's disposables.
     */
    protected var subscription: Disposable? = null
        private set

    // Declared before feedEntity: its initializer may set this flag.
    protected var isFeedIdStored = false
        private set

    /**
     * Replaced in full by each setDocuments call; getAcceptedDocuments looks up selected document
     * ids in this list.
     */
    protected val identityDocuments: MutableList<Document> = ArrayList()

    /**
     * Order matters: isPreviousStepsDone, updateShareButton and onSubmitClicked all scan steps in
     * this order.
     */
    private val stepsList = ArrayList<StepInfo>()

    /**
     * Filled together with stepsList in createSteps. Lookups use getValue, which throws if a step
     * has no handler, so both collections must stay in sync.
     */
    internal val stepHandlers = HashMap<StepInfo, BaseStepHandler<StepInfo>>()

    /**
     * The initial value comes from createFeedEntity during construction; onFeedsUpdated and
     * onFeedEntityReceived later assign new entities through this property.
     */
    protected var feedEntity: FEED_ENTITY by FeedObserver(null, createFeedEntity(), this)

    protected var requestActionType = RequestActionType.PENDING

    /**
     * One-shot timer: with both arguments at 1000 ms it calls onFinish about one second after
     * start, and onTick does nothing.
     */
    protected val requestTimer: CountDownTimer = object : CountDownTimer(1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            when (requestActionType) {
                RequestActionType.DECIDE -> {
                    // Reached after onDeclined: the declined banner stays up for one second before
                    // the actual decline or pending-decline runs.
                    decideOrDecline()
                }

                RequestActionType.SHARE_FAILED, RequestActionType.PENDING -> {
                    // Resets the selection overlay to an empty, hidden state.
                    viewState.showSelection(0, "", "", false)
                }

                RequestActionType.SUCCESS -> {
                    // Reached after a successful share outside inquiry mode, once the success
                    // banner has shown for one second.
                    viewState.showContent()
                }

                else -> {}
            }
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setButtonEnabled(true)
        // A null title text becomes an empty string; otherwise its first letter is capitalized
        // before it reaches the view.
        viewState.showError(getTitleText()?.let { StringCase.capitalizeFirst(it) } ?: "")
        viewState.showTitle(getRequestSubtitle())
        // Before documents arrive stepsList is empty, so this only redraws the share button, the
        // empty step list and the registration loading state.
        refreshStepsStatus()
        val token = deepLinkTokenInfo?.value ?: ""
        val tokenType = deepLinkTokenInfo?.type
        val isTokenValid = token.isNotEmpty() && hasNoPathSeparators(token)
        // Because && binds tighter than ||, a LOGIN_WITH_FOLIO token always triggers
        // handleDeepLink. Any other token needs inquiry mode, no stored feed id, and a non-empty
        // token without slashes or backslashes.
        if (tokenType == DeepLinkTokenType.LOGIN_WITH_FOLIO || inquiry && !isFeedIdStored && isTokenValid) {
            handleDeepLink(token)
        }
        // updateFeedbackTypes runs first: it sets negativeFeedbackType for a DocumentFeedEntity;
        // other requests keep DECLINE.
        if (shouldDecideOnAttach()) {
            updateFeedbackTypes()
            updateDeclineButton()
        }
        refreshAll()
        viewState.showFeedbackButtons()

        // Only waiting requests load anything here. Document requests load their documents,
        // registration requests open details and requirements, and all others build steps with no
        // documents.
        if (feedEntity.isWaiting) {
            if (feedEntity.isDocument) {
                if (inquiry) {
                    // Calls setDocuments with an empty list first, so in inquiry mode the steps
                    // are created without documents; loadRequiredDocuments then only replaces
                    // identityDocuments.
                    setDocuments(emptyList())
                }
                loadRequiredDocuments()
            } else if (feedEntity.isRegistration) {
                viewState.openDocumentDetails()
                viewState.setSubmitEnabled(true)
                updateDocumentRequirements()
            } else {
                setDocuments(emptyList())
            }
        }

        if (!authManager.isSessionActive()) {
            if (!inquiry) {
                // Outside inquiry mode, with no active session, the entity is persisted through
                // the handler; any failure is only logged.
                addDisposable(feedEntityHandler.createEntity(feedEntity).subscribe({ }, { AppLogger.logException(it) }))
            }
            val tokenInfo = deepLinkTokenInfo
            if (tokenInfo != null && tokenInfo.type == DeepLinkTokenType.VERIFY_EMAIL) {
                // The progress message shows on subscribe and is hidden on either success or error
                // by doOnEvent. The verified email is then passed to discardEmail, and errors go
                // to handleEmailError.
                val emailSingle = dataRepository.verifyEmailCode(tokenInfo.value, null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.email }
                    .doOnSubscribe { viewState.showProgressMessage(R.string.email_verifying) }
                    .doOnEvent { _, _ -> viewState.hideProgressIndicator() }
                val emailsHandler = emailsHadlerManager
                addDisposable(emailSingle.subscribe({ emailsHandler.discardEmail(it) }, { handleEmailError(it) }))
            }
        }

        // Only emissions with status RESULT, UPDATE or DELETE update the entity; others are
        // skipped.
        addDisposable(
            feedHandler.mergedItems
                .observeOn(AndroidSchedulers.mainThread())
                .filter { item ->
                    listOf(
                        ListDataHandler.Item.Status.RESULT,
                        ListDataHandler.Item.Status.UPDATE,
                        ListDataHandler.Item.Status.DELETE
                    ).contains(item.status)
                }
                .map {
                    // Item data arrives untyped; a null list becomes empty, so onFeedsUpdated
                    // finds no match and does nothing.
                    @Suppress("UNCHECKED_CAST")
                    (it.data as List<FeedEntity>?)?.toList() ?: emptyList()
                }
                .subscribe { onFeedsUpdated(it) }
        )
        addDisposable(notificationResultManager.observeResults(object : ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                // Only non-null results whose request code DocumentResultHandler recognizes are
                // forwarded, with this presenter as the event listener.
                if (data != null) {
                    if (DocumentResultHandler.isRequestCode(requestCode)) {
                        DocumentResultHandler.onActivityResult(
                            requestCode,
                            resultCode,
                            data,
                            this@BaseRequestFragmentPresenter,
                            appDocumentManager
                        )
                    }
                }
            }
        }))
        if (inquiry) {
            viewState.finishFlow()
        }
    }

    override fun onAttach() {
        super.onAttach()
        // Runs on every attach, not only the first, so a notification for this feed is dismissed
        // whenever the screen is shown again.
        FeedNotifications.cancelFeedNotification(notificationUtils, feedEntity.feed)
        trackScreenView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each handler created in createSteps is destroyed here; handlers are never removed from
        // the map before this point.
        for (handler in stepHandlers.values) {
            handler.destroy()
        }
    }

    override fun getRouterClass(): Class<InquiryView> = InquiryView::class.java

    /**
     * Walks stepsList in order. It returns true on reaching the given step, or false first if an
     * earlier step is Pending. Only Pending blocks, not Alert, Blocked or InProgress. Example:
     * [Success, Pending, X] asked about X gives false; [Alert, X] gives true. A step not in the
     * list gives true unless some step is Pending.
     */
    private fun isPreviousStepsDone(stepInfo: StepInfo): Boolean {
        for (step in stepsList) {
            if (step == stepInfo) {
                return true
            }
            if (step.status == StepStatus.Pending) {
                return false
            }
        }
        return true
    }

    private fun updateRegistrationVisibility() {
        // Passes true for every registration status except Unknown.
        viewState.setLoading(registrationManager.status != AppRegistrationStatus.Unknown)
    }

    /**
     * Text counts as HTML when Jsoup's plain-text rendering differs from it. Example: "<b>a</b>"
     * renders as "a", and "&amp;" as "&". Whitespace is normalized too, so "a  b" also counts.
     */
    private fun isHtml(text: String): Boolean = Jsoup.parse(text).text() != text

    private fun updateActionButtons() {
        // The feedback form appears only for a waiting request with no decision yet, when
        // shouldDecideOnAttach is true and it is not a registration; every other state shows the
        // feedback buttons.
        when (feedEntityActionState) {
            ActionState.NO -> {
                if (feedEntity.isWaiting) {
                    if (shouldDecideOnAttach() && !feedEntity.isRegistration) {
                        viewState.showFeedbackForm()
                    } else {
                        viewState.showFeedbackButtons()
                    }
                } else {
                    viewState.showFeedbackButtons()
                }
            }

            ActionState.POSITIVE -> viewState.showFeedbackButtons()
            ActionState.NEGATIVE -> viewState.showFeedbackButtons()
            ActionState.NEUTRAL -> viewState.showFeedbackButtons()
        }
    }

    private fun isExternalUrlVisible(requirements: List<InquiryRequirement>): Boolean {
        // Reads only the first INFO requirement; first() throws on an empty list, so callers need
        // at least one INFO requirement. Only the text "true", in any letter case, yields true; a
        // missing info yields false.
        val info = requirements.first().infos.firstOrNull { it.infoName == InquiryRequirementInfoName.EXTERNAL_URL_VISIBLE }
        return info?.value?.toBoolean() ?: false
    }

    private fun updateDescription() {
        viewState.setTitle(getRequestTitle())
    }

    private fun updateFeedbackTypes() {
        // Only document feeds change the types. pendingShare is checked before confirm, and
        // confirm before reject, so the first matching flag wins. The positive type is computed
        // but only the negative one is stored.
        if (feedEntity is DocumentFeedEntity) {
            val positiveFeedbackType: PositiveFeedbackType
            when {
                feedEntity.isPendingShare -> {
                    positiveFeedbackType = PositiveFeedbackType.SHARE
                    negativeFeedbackType = NegativeFeedbackType.DECLINE
                }

                feedEntity.isConfirm -> {
                    positiveFeedbackType = PositiveFeedbackType.CONFIRM
                    negativeFeedbackType = NegativeFeedbackType.DECLINE
                }

                feedEntity.isReject -> {
                    positiveFeedbackType = PositiveFeedbackType.CONFIRM
                    negativeFeedbackType = NegativeFeedbackType.REJECT
                }

                else -> {
                    AppLogger.warn("BaseRequestFragmentPresenter", "Unknown feedback type for feed ${feedEntity.requestId}")
                    positiveFeedbackType = PositiveFeedbackType.SHARE
                    negativeFeedbackType = NegativeFeedbackType.DECLINE
                }
            }
        }
    }

    private fun updateShareButton() {
        var enabled = false
        val buttonText: String
        // Example traces: [Success, Success] gives Share enabled; [Success, InProgress] gives
        // Share disabled; [Pending, Pending] gives Start enabled; [Success, Pending] gives
        // Continue enabled. With no steps, a read request gives Share enabled and an unread one
        // gives Start disabled.
        if (stepsList.isNotEmpty() || feedEntity.isRead) {
            // Any Success or InProgress step counts as started. That, or any Alert step, turns
            // Start into Continue.
            val startedStep = stepsList.firstOrNull { it.status == StepStatus.Success || it.status == StepStatus.InProgress }
            val nonSuccessfulSteps = stepsList.filter { it.status != StepStatus.Success }
            val inProgressSteps = nonSuccessfulSteps.filter { it.status == StepStatus.InProgress }
            val pendingSteps = nonSuccessfulSteps.filter {
                it.status == StepStatus.Pending || it.status == StepStatus.Alert || it.status == StepStatus.Blocked
            }
            if (nonSuccessfulSteps.isEmpty()) {
                buttonText = resources.getString(R.string.share)
                enabled = true
            } else if (pendingSteps.isEmpty() && inProgressSteps.isNotEmpty()) {
                buttonText = resources.getString(R.string.share)
            } else {
                // This branch runs when unfinished steps remain that are not all InProgress, for
                // example Shared or Declined ones. With no Pending, Alert or Blocked steps it
                // still shows Continue.
                buttonText = if (pendingSteps.isNotEmpty()) {
                    val alertStep = pendingSteps.firstOrNull { it.status == StepStatus.Alert }
                    if (startedStep == null && alertStep == null) {
                        resources.getString(R.string.button_start)
                    } else {
                        resources.getString(R.string.button_continue)
                    }
                } else {
                    resources.getString(R.string.button_continue)
                }
                // The button is disabled in only two cases: every unfinished step is InProgress,
                // or there are no steps and the request is unread.
                enabled = true
            }
        } else {
            buttonText = resources.getString(R.string.button_start)
        }
        viewState.showStatus(buttonText, enabled)
    }

    private fun updateStatusImage() {
        // B2cFeed entities never get a status image. For others, only DECLINED, REJECTED and
        // ACTIVE show one; other statuses leave the view as it is.
        if (feedEntity !is B2cFeed) {
            when (feedEntity.status) {
                FeedStatus.DECLINED, FeedStatus.REJECTED -> {
                    viewState.showPageCount(R.drawable.ic_request_declined, R.string.declined)
                }

                FeedStatus.ACTIVE -> {
                    viewState.showPageCount(R.drawable.ic_request_success, R.string.success)
                }

                else -> {}
            }
        }
    }

    private fun updateDocumentRequirements() {
        // In inquiry mode without a session, nothing is fetched; steps are built with no documents
        // instead.
        if (inquiry && !SessionManager.getInstance().isSessionActive()) {
            setDocuments(emptyList())
        } else {
            updateInfoText()
            val requirements = infoRequirements()
            val action = externalUrlAction(requirements)
            val url = externalUrl(requirements)
            val isUrlVisible = isExternalUrlVisible(requirements)
            viewState.setSubmitEnabled(false)
            // An external link opens only when both the URL and its action are present. Otherwise
            // the help link opens for unread requests and the plain link for read ones.
            if (url != null && action != null) {
                viewState.openLinkWithOptions(action, url, feedEntity.isRead, isUrlVisible)
            } else if (!feedEntity.isRead) {
                viewState.openHelpLink()
            } else {
                viewState.openLink()
            }
        }
    }

    /**
     * onAfterLoad runs on every refresh while all steps succeed, so overrides must
     * tolerate repeated calls.
     */
    private fun refreshStepsView() {
        updateShareButton()
        viewState.showDocuments(stepsList)
        val allStepsSucceeded = isAllStepsSucceeded()
        updateRegistrationVisibility()
        if (allStepsSucceeded) {
            onAfterLoad()
        }
    }

    internal fun refreshStepsStatus() {
        for (stepInfo in stepsList) {
            // The handler refreshes before the status is resolved. Steps are updated in list
            // order, so isPreviousStepsDone sees the statuses of earlier steps from this same
            // pass.
            stepHandlers.getValue(stepInfo).refresh()
            stepInfo.status = getStepStatus(stepInfo)
        }
        refreshStepsView()
    }

    private fun updateInfoText() {
        val text = getInfoText()
        if (!text.isNullOrEmpty()) {
            // Jsoup's text comparison decides whether the view renders the prompt as HTML; null or
            // empty text shows no prompt.
            viewState.showPrompt(text, isHtml(text))
        }
    }

    private fun loadDocumentsByType(types: List<DocumentType>) {
        // map is used for its side effect: each emitted list replaces identityDocuments. Errors
        // are logged and shown on the view, and the result value is ignored.
        val disposable = appDocumentManager.documentsOfTypes(types)
            .observeOn(AndroidSchedulers.mainThread())
            .map { setDocuments(it) }
            .subscribe({ }, { throwable ->
                AppLogger.logException(throwable)
                viewState.showException(throwable)
            })
        subscription = disposable
        addDisposable(disposable)
    }

    private fun loadRequiredDocuments() {
        // Collects every DOC_TYPE condition value from every requirement, without removing
        // duplicates. Example: two requirements, each with a DOC_TYPE condition of one value, give
        // two types even if they are equal. No DOC_TYPE conditions at all falls back to loading
        // every document.
        val types = feedEntity.requirements
            .flatMap { it.conditions }
            .filter { it.fieldName == "DOC_TYPE" }
            .flatMap { it.values }
            .map { parseDocumentType(it) }
        if (types.isEmpty()) {
            loadAllDocuments()
        } else {
            loadDocumentsByType(types)
        }
    }

    private fun loadAllDocuments() {
        val disposable = appDocumentManager.allDocuments()
            .observeOn(AndroidSchedulers.mainThread())
            .map { setDocuments(it) }
            .subscribe({ }, { throwable ->
                AppLogger.logException(throwable)
                viewState.showException(throwable)
            })
        subscription = disposable
        addDisposable(disposable)
    }

    private fun onFeedsUpdated(feeds: List<FeedEntity>) {
        // Matches by id only; if the list has no entry for this request, the current entity and
        // view stay unchanged.
        val updatedEntity = feeds.firstOrNull { it.id == feedEntity.id }
        if (updatedEntity != null) {
            @Suppress("UNCHECKED_CAST")
            feedEntity = (updatedEntity as DirectionalFeedWrapper) as FEED_ENTITY
            refreshAll()
        }
    }

    // Tokens containing path separators are not handled.
    private fun hasNoPathSeparators(token: String): Boolean = !Regex("[/\\\\]").containsMatchIn(token)

    private fun setDocuments(documents: List<Document>) {
        identityDocuments.clear()
        identityDocuments.addAll(documents)
        if (!stepsInitialized) {
            stepsInitialized = true
            createSteps(documents)
        }
    }

    private fun externalUrl(requirements: List<InquiryRequirement>): String? {
        val info = requirements.first().infos.firstOrNull { it.infoName == InquiryRequirementInfoName.EXTERNAL_URL }
        return info?.value
    }

    private fun updateDate() {
        val created = feedEntity.created ?: return
        viewState.setExpiryDate(created)
    }

    private fun externalUrlAction(requirements: List<InquiryRequirement>): String? {
        val info = requirements.first().infos.firstOrNull { it.infoName == InquiryRequirementInfoName.EXTERNAL_URL_ACTION }
        return info?.value
    }

    private fun updateDocumentStepRequirements() {
        for (stepInfo in stepHandlers.keys) {
            val documentStep = stepInfo as? DocumentStepInfo ?: continue
            // A document step's position indexes the list of DOCUMENT requirements; if the index
            // is out of range, getOrNull returns null and the step keeps its current requirement.
            val requirement = feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.DOCUMENT)
                .getOrNull(documentStep.position)
            if (requirement != null) {
                documentStep.updateRequirement(requirement)
            }
        }
    }

    private fun updateContactStepRequirements() {
        for ((stepInfo, handler) in stepHandlers) {
            when (stepInfo.step) {
                Step.Phone -> {
                    // Takes the first PROFILE requirement that lists PHONE among its required
                    // fields. updateView, load and refresh run even when none is found, so the
                    // handler reloads with its old requirement.
                    val requirement = feedEntity.requirements.firstOrNull { requirement ->
                        requirement.type == InquiryRequirement.InquiryRequirementType.PROFILE &&
                            requirement.requiredFields.any { Claim.valueOfOrNull(it) == Claim.PHONE }
                    }
                    if (requirement != null) {
                        stepInfo.requirement = requirement
                    }
                    handler.updateView()
                    handler.load()
                    handler.refresh()
                }

                Step.Email -> {
                    // Same lookup as Phone, but for the EMAIL claim.
                    val requirement = feedEntity.requirements.firstOrNull { requirement ->
                        requirement.type == InquiryRequirement.InquiryRequirementType.PROFILE &&
                            requirement.requiredFields.any { Claim.valueOfOrNull(it) == Claim.EMAIL }
                    }
                    if (requirement != null) {
                        stepInfo.requirement = requirement
                    }
                    handler.updateView()
                    handler.load()
                    handler.refresh()
                }

                else -> {}
            }
        }
    }

    private fun resetSelfieStep() {
        // Only the first selfie step's handler is released; the cast assumes selfie steps always
        // get a SelfieStepHandler.
        stepsList.firstOrNull { it is SelfieStepInfo }
            ?.let { stepHandlers[it] }
            ?.let { (it as SelfieStepHandler).release() }
    }

    private fun infoRequirements(): List<InquiryRequirement> {
        return feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.INFO)
    }

    private fun isAllStepsSucceeded(): Boolean {
        // False until steps are created. Once created, an empty step list counts as all succeeded,
        // because all on an empty list is true.
        return stepsInitialized && stepsList.all { it.status == StepStatus.Success }
    }

    private fun checkFaceStatus(share: Boolean) {
        // Without a face tracking id nothing happens, so showResult is never reached through this
        // path.
        val sessionId = feedEntity.faceTrackingId
        if (sessionId != null) {
            addDisposable(faceCapture.observeStatus(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // With share false the check only runs for its error handling; success
                        // does nothing.
                        if (share) {
                            showResult(true)
                        }
                    },
                    { throwable ->
                        if (throwable is FolioAPINotFoundException) {
                            stepsList.firstOrNull { it is SelfieStepInfo }
                                ?.let { stepHandlers[it] }
                                ?.let { (it as SelfieStepHandler).retryIfRequired() }
                        }
                    }
                ))
        }
    }

    private val feedEntityActionState: ActionState
        get() = if (feedEntity.isWaiting) {
            if (feedEntity.isShared) {
                ActionState.POSITIVE
            } else if (!feedEntity.isDeclined && !feedEntity.isRefused) {
                ActionState.NO
            } else {
                ActionState.NEGATIVE
            }
        } else if (feedEntity.isFinished) {
            if (feedEntity.isNeutral) ActionState.NEUTRAL else ActionState.NO
        } else {
            ActionState.NO
        }

    private fun handleEmailError(throwable: Throwable) {
        // Tracks the error first, then maps the three known email exceptions to specific messages;
        // anything else goes to the generic error display.
        analyticsCommonInteractor.trackThrownError(ErrorMessage.WrongEmail, throwable)
        when (throwable) {
            is EmailCodeDifferentDeviceException -> {
                viewState.showCodeError(R.string.alert_message_invalid_code, R.string.email_forbidden, true, false)
            }

            is EmailAlreadyAddedException -> {
                viewState.showCodeError(R.string.email_already_exists, null, true, false)
            }

            is EmailAlreadyBelongsToUserException -> {
                viewState.showCodeError(R.string.email_already_bound_to_you, null, true, false)
            }

            else -> {
                viewState.showThrowableError(throwable, true)
            }
        }
    }

    private fun cancelPendingDocument(document: Document) {
        val completable = appDocumentManager.cancelPending(document)
        val view = viewState
        addDisposable(completable.subscribe({ }, { view.showException(it) }))
    }

    private fun decideOrDecline() {
        // With an active session the subclass performs the decline; without one, the decline is
        // only recorded locally through declinePending.
        if (SessionManager.getInstance().isSessionActive()) {
            declineRequest(DeclineReason.UserDeclined)
        } else {
            declinePending()
        }
    }

    private fun getStepStatus(stepInfo: StepInfo): StepStatus {
        // A decided request overrides every step: shared shows all steps Shared, declined or
        // refused shows all Declined. Otherwise every step except Selfie and Liveness is Blocked
        // until registration reaches Registered, and the handler resolves the rest.
        return when (feedEntityActionState) {
            ActionState.POSITIVE -> StepStatus.Shared
            ActionState.NEGATIVE -> StepStatus.Declined
            else -> {
                if (stepInfo.step != Step.Selfie &&
                    registrationManager.status !is AppRegistrationStatus.Registered &&
                    stepInfo.step != Step.Liveness
                ) {
                    StepStatus.Blocked
                } else {
                    val isPreviousDone = isPreviousStepsDone(stepInfo)
                    stepHandlers.getValue(stepInfo).resolveStatus(isPreviousDone)
                }
            }
        }
    }

    private fun reopenDocumentSelection() {
        val documentStep = currentStep as? DocumentStepInfo
        // Does nothing unless the last started step was a document step. The picker is limited
        // when either types or categories are non-empty; countries are copied into a new mutable
        // set.
        if (documentStep != null) {
            val requirementFilter = documentStep.documentRequirement
            val hasDocumentLimits = !requirementFilter.documentTypes.isNullOrEmpty() || !requirementFilter.documentCategories.isNullOrEmpty()
            router?.showDocumentRequirements(
                requirementFilter.documentTypes ?: emptySet(),
                requirementFilter.documentCategories ?: emptySet(),
                requirementFilter.countries?.toMutableSet() ?: mutableSetOf(),
                documentStep.position,
                hasDocumentLimits
            )
        }
    }

    private fun deleteIdentityDocument(document: Document) {
        // The delete runs through completableTransformer; failures are shown on the view and
        // success needs no follow-up here.
        val completable = documentDeleteManager.deleteDocument(document).compose(completableTransformer())
        val view = viewState
        addDisposable(completable.subscribe({ }, { view.showException(it) }))
    }

    /**
     * Inquiry mode restores the entity whose id handleDeepLink stored under
     * "feeds.inquiry.feed_id", or builds one from the feed. Other modes convert the feed through
     * the handler.
     */
    @Suppress("UNCHECKED_CAST")
    private fun createFeedEntity(): FEED_ENTITY {
        // Reading the stored id marks isFeedIdStored, which later stops onFirstViewAttach and
        // onStepCompleted from fetching the same deep link again.
        return if (inquiry) {
            val feedId = preferences.getStringOrDefault("feeds.inquiry.feed_id", null)
            if (feedId == null) {
                FeedEntity.create(feed, null) as FEED_ENTITY
            } else {
                isFeedIdStored = true
                feedEntityHandler.findEntityById(feedId) as FEED_ENTITY
            }
        } else {
            (feedEntityHandler.findEntityById(feed) ?: FeedEntity.create(feed)) as FEED_ENTITY
        }
    }

    private fun createSteps(documents: List<Document>) {
        val handlerFactory = StepHandlerFactory(
            component,
            feedEntity,
            inquiry,
            documents,
            StepMatcher(),
            documentDecryptedDataProvider,
            countryManager,
            object : HandlerCallbacks {
                override fun onStepStarted() {
                    // With a selfie step and a required selfie, the result waits for a successful
                    // face status check; otherwise it is shown at once.
                    if (hasLivenessStep && isSelfieRequired()) {
                        checkFaceStatus(true)
                    } else {
                        showResult(true)
                    }
                }

                override fun onDocumentSelected(
                    errorMessage: String,
                    stepInfo: DocumentStepInfo,
                    document: IdentityDocument
                ) {
                    val verifications = document.verifications
                    // Documents that carry a FACE verification go to the preview; all others go to
                    // the claim view.
                    if (verifications != null && verifications.contains(DocumentVerification.FACE)) {
                        viewState.showDocumentPreview(stepInfo)
                    } else {
                        viewState.showClaimDocument(document, stepInfo)
                    }
                }

                override fun onStepCleared() {
                    // The request is declined only once, even if the step is cleared again,
                    // because an already-declined entity is skipped.
                    if (!feedEntity.isDeclined) {
                        declineRequest(DeclineReason.FaceMatchMaxAttemptsReached)
                    }
                    viewState.showEmptyState()
                }

                override fun onStepCancelled() {
                    viewState.showRetry()
                }

                override fun onStepError(title: String, message: String, stepInfo: StepInfo) {
                    viewState.showDocumentInfo(title ?: "", message ?: "", stepInfo)
                }

                override fun onStepCompleted() {
                    val tokenInfo = deepLinkTokenInfo
                    // A completed step fetches the deep-link entity only when a token exists and
                    // no feed id has been stored yet.
                    if (tokenInfo != null && !isFeedIdStored) {
                        handleDeepLink(tokenInfo.value)
                    }
                }

                override fun runAfterAnimation(callback: () -> Unit) {
                    viewState.showLoadedItems(callback)
                }

                override fun onDismissed() {
                    refreshStepsStatus()
                }
            }
        )
        val stepPlanner = StepPlanner(feedEntity, documents, countryManager.getCountries(), handlerFactory)
        // For each planned step, the list and map are updated before the handler is attached and
        // bound. load is skipped when the handler says it is already loaded, and updateView always
        // runs last.
        for (plannedStep in stepPlanner.buildSteps()) {
            val step = plannedStep.stepInfo
            val handler = plannedStep.stepHandler
            stepsList.add(step)
            stepHandlers[step] = handler
            handler.attach()
            handler.bind()
            if (!handler.isLoaded()) {
                handler.load()
            }
            handler.updateView()
            if (step is SelfieStepInfo) {
                hasLivenessStep = true
            }
        }

        if (hasLivenessStep) {
            // Each time the app becomes visible again, the face status is rechecked without
            // sharing, so a not-found result can trigger a selfie retry.
            addDisposable(appActivityManager.observeVisibility().subscribe { visibility ->
                if (visibility == AppActivityManager.Visibility.VISIBLE) {
                    checkFaceStatus(false)
                }
            })
        }

        // Computes every status once all handlers exist, since getStepStatus needs a handler for
        // each step.
        refreshStepsStatus()
    }

    private fun trackScreenView() {
        // Screen events are sent only while a view is attached; direction and status are added as
        // states only when present.
        if (attachedViews.isNotEmpty()) {
            val screenEvent = analyticsScreenInteractor.createBuilder(Screen.RequestDetails)
            val direction = feedEntity.direction
            if (direction != null) {
                screenEvent.addState(AnalyticsMapper.toAnalyticsDirection(direction))
            }
            val status = feedEntity.status
            if (status != null) {
                screenEvent.addState(AnalyticsMapper.toAnalyticsStatus(status))
            }
            screenEvent.commit()
        }
    }

    private fun updateDeclineButton() {
        val textRes = when (negativeFeedbackType) {
            NegativeFeedbackType.DECLINE -> R.string.button_decline
            NegativeFeedbackType.REJECT -> R.string.button_reject
        }
        viewState.showProgress(textRes)
    }

    private fun isSelfieRequired(): Boolean {
        val requirements = feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.BIOMETRICS)
        // Only the first BIOMETRICS requirement is checked; none, or no SELFIE condition in it,
        // gives false.
        return requirements.firstOrNull()?.conditions?.any { it.claim == Claim.SELFIE } ?: false
    }

    private fun updatePaymentRequirements() {
        for (stepInfo in stepsList) {
            // Only INDIRECT payment steps take the first PAYMENT requirement. A step whose handler
            // is not a PaymentStepHandler is skipped.
            if (stepInfo is PaymentStepInfo && stepInfo.paymentRequest.requirementType == PaymentRequirementType.INDIRECT) {
                val requirement = feedEntity.requirements.firstOrNull {
                    it.type == InquiryRequirement.InquiryRequirementType.PAYMENT
                }
                if (requirement != null) {
                    val handler = stepHandlers[stepInfo] as? PaymentStepHandler ?: continue
                    handler.applyPaymentRequirement(requirement)
                }
            }
        }
    }

    override fun onDocumentEvent(documentId: Long, bitmapId: String, typeId: Int) {
        // An id of -1 is ignored. The progress indicator is hidden by doFinally on success, error
        // or disposal alike.
        if (documentId != -1L) {
            viewState.showProgressIndicator()
            val completable = documentAlertResultHandler.createDocumentFromBitmap(documentId, bitmapId, typeId)
                .doFinally { viewState.hideProgressIndicator() }
            val view = viewState
            addDisposable(completable.subscribe({ }, { view.showException(it) }))
        }
    }

    protected fun loadDocumentById(documentId: Long) {
        addDisposable(
            appDocumentManager.getVerifiedDocument(documentId)
                .switchIfEmpty(appDocumentManager.loadDocument(documentId))
                .subscribe { document ->
                    viewState.showClaim(document as IdentityDocument)
                    refreshStepsStatus()
                }
        )
    }

    fun handleDocument(document: Document) {
        // Pending documents are cancelled and identity documents deleted. In every case the
        // document is also saved to the OTHER group, as a separate subscription with no ordering
        // between the two.
        if (document is PendingDocument) {
            cancelPendingDocument(document)
        } else if (document is IdentityDocument) {
            deleteIdentityDocument(document)
        }
        val documentGroupEntity = DocumentGroupEntity(document.documentUid, DocumentGroup.OTHER)
        val completable = documentGroupInteractor.saveDocumentGroup(documentGroupEntity)
        val view = viewState
        addDisposable(completable.subscribe({ }, { view.showException(it) }))
    }

    fun retryDocumentStep(stepInfo: DocumentStepInfo) {
        (stepHandlers.getValue(stepInfo) as DocumentStepHandler).requestVerification()
    }

    fun chooseDocument(stepInfo: DocumentStepInfo) {
        val router = router
        if (router != null) {
            (stepHandlers.getValue(stepInfo) as DocumentStepHandler).openDocumentChooser(router, -1)
        }
    }

    fun startDocumentProcessing() {
        documentProcessingStarter.start()
    }

    fun scanDocument(stepInfo: DocumentStepInfo) {
        val router = router
        if (router != null) {
            (stepHandlers.getValue(stepInfo) as DocumentStepHandler).openDocumentCapture(router)
        }
    }

    fun handleInteractionCommand(
        command: InteractionCommand,
        button: InteractionCommand.Button2,
        filter: DocumentFilter?
    ) {
        // Acts only on the UseOtherDocument button with a filter present. The position comes from
        // the current document step, or 0, and the picker is always marked as limited.
        if (button.buttonType == InteractionCommand.ButtonType.UseOtherDocument && filter != null) {
            router?.showDocumentRequirements(
                filter.documentTypeFilter,
                filter.documentCategoryFilter,
                filter.countryCodeFilter.toMutableSet(),
                (currentStep as? DocumentStepInfo)?.position ?: 0,
                true
            )
        }
    }

    fun showStepInfo(stepInfo: StepInfo) {
        // When offline, blockIfOffline handles the view and returns true, so nothing else runs.
        // Otherwise the step's handler must be an EmailStepHandler, whose selected email is
        // removed.
        if (appStatusManager.blockIfOffline(viewState)) {
            return
        }
        val handler = stepHandlers.getValue(stepInfo) as EmailStepHandler
        handler.removeSelectedEmail(viewState)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DocumentResultHandler.onActivityResult(requestCode, resultCode, data, this, appDocumentManager)
    }

    protected fun getAcceptedDocuments(): List<AcceptRequestDocumentData>? {
        // Maps selected ids to documents already loaded, dropping ids not found and documents that
        // are not IdentityDocument. Example: ids [5, 9] with only document 5 loaded yield one
        // document. A null selection returns null rather than an empty list.
        val documents = feedEntity.selectedDocuments
            ?.map { it.documentId }
            ?.mapNotNull { documentId -> identityDocuments.firstOrNull { it.id == documentId } }
            ?.filterIsInstance<IdentityDocument>()
        return documents?.let {
            InquiryRequirementFilter.buildAcceptRequests(
                feedEntity.requirementsOf(InquiryRequirement.InquiryRequirementType.DOCUMENT),
                it,
                documentDecryptedDataProvider.fieldsForDocuments(it)
            )
        }
    }

    fun openEmail(emailItem: EmailItem) {
        router?.showMessage(emailItem.email)
    }

    fun onHelpClicked() {
        viewState.openHelpLink()
    }

    open fun refreshAll() {
        // updateViewContent runs first so subclass content is in place before the step statuses
        // are recomputed and the screen view is tracked.
        updateViewContent()
        updateDate()
        updateInfoText()
        updateDescription()
        updateActionButtons()
        refreshStepsStatus()
        trackScreenView()
        updateStatusImage()
    }

    protected fun onFeedEntityReceived(entity: FeedEntity) {
        // The flags are set before the entity swap, so later checks already see the feed id as
        // stored.
        preferences.putBoolean("request.registration.in_progress", true)
        isFeedIdStored = true
        // The selfie handler is released before the new entity replaces the old one.
        resetSelfieStep()
        val previousEntity = feedEntity
        val newEntity = entity as DirectionalFeedWrapper
        @Suppress("UNCHECKED_CAST")
        feedEntity = newEntity as FEED_ENTITY
        // The new entity comes from a token fetch; copying the previous faceTrackingId keeps
        // checkFaceStatus pointed at the same capture session.
        feedEntity.faceTrackingId = previousEntity.faceTrackingId
        feedHandler.updateItem(entity)
        updatePaymentRequirements()
        // After the entity is saved, a selfie-only request checks face status: registrations
        // without sharing, other requests with sharing so the result follows. Save errors are only
        // logged.
        addDisposable(feedEntityHandler.createEntity(feedEntity).subscribe({
            if (isSelfieOnly()) {
                if (feedEntity.isRegistration) {
                    checkFaceStatus(false)
                } else {
                    checkFaceStatus(true)
                }
            }
        }, { AppLogger.logException(it) }))
        // Requirements are pushed into the existing steps before the final refreshStepsStatus, so
        // the recomputed statuses use the new requirements.
        updateDocumentStepRequirements()
        updateContactStepRequirements()
        if (newEntity.isRegistration) {
            updateDocumentRequirements()
        }
        refreshStepsStatus()
    }

    override fun onDocumentWarning(documentId: Long, bitmapId: String, typeId: Int) {
        // Same flow as onDocumentEvent, but it updates an existing document from the bitmap
        // instead of creating one.
        if (documentId != -1L) {
            viewState.showProgressIndicator()
            val completable = documentAlertResultHandler.updateDocumentFromBitmap(documentId, bitmapId, typeId)
                .doFinally { viewState.hideProgressIndicator() }
            val view = viewState
            addDisposable(completable.subscribe({ }, { view.showException(it) }))
        }
    }

    override fun onDocumentRemoved(documentId: Long) {
        if (documentId != -1L) {
            viewState.showProgressIndicator()
            val completable = documentDeleteManager.deleteDocumentById(documentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { viewState.hideProgressIndicator() }
            val view = viewState
            // After a successful delete the document picker reopens for the current document step;
            // -1 ids are ignored.
            addDisposable(completable.subscribe({ reopenDocumentSelection() }, { view.showException(it) }))
        }
    }

    fun startLiveness(stepInfo: StepInfo) {
        val router = router
        if (router != null) {
            // Requires the step's handler to be a LivenessStepHandler; without a router nothing
            // happens.
            val handler = stepHandlers.getValue(stepInfo) as LivenessStepHandler
            handler.startLiveness(router, viewState)
        }
    }

    fun onHintClicked() {
        viewState.showCancelDialog()
    }

    fun onDeclined() {
        viewState.showSelection(R.drawable.ic_request_declined, resources.getString(R.string.declined), "", true)
        // Shows the declined banner at once; the real decline follows when requestTimer finishes
        // about one second later.
        requestActionType = RequestActionType.DECIDE
        requestTimer.start()
    }

    fun retryStep(stepInfo: StepInfo) {
        stepHandlers.getValue(stepInfo).retry()
    }

    fun onSubmitClicked() {
        // While any step is unfinished, submit starts a step instead of sharing. An Alert step is
        // preferred, then the first Pending step, then the last step only if it is Blocked.
        // Example: [Success, Alert, Pending] starts the Alert step, while [Success, InProgress]
        // starts nothing.
        val nonSuccessfulSteps = stepsList.filter { it.status != StepStatus.Success }
        if (nonSuccessfulSteps.isNotEmpty()) {
            val pendingStep = nonSuccessfulSteps.firstOrNull { it.status == StepStatus.Pending }
            val alertStep = nonSuccessfulSteps.firstOrNull { it.status == StepStatus.Alert }
            var nextStep: StepInfo? = null
            if (alertStep != null) {
                nextStep = alertStep
            } else if (pendingStep != null) {
                nextStep = pendingStep
            } else if (isSelfieOnly() || nonSuccessfulSteps.isNotEmpty()) {
                val lastStep = stepsList.lastOrNull()
                if (lastStep?.status == StepStatus.Blocked) {
                    nextStep = lastStep
                }
            }
            if (nextStep != null) {
                startStep(nextStep)
            }
            return
        }
        viewState.showSelection(
            0,
            resources.getString(R.string.registration_progress_title),
            resources.getString(R.string.verifying_process_key),
            true
        )
        // With every step succeeded, a profile without a face plus a required selfie defers the
        // result to the face status check; getProfile must not return null here.
        if (!SessionManager.getInstance().getProfile()!!.hasFace() && hasLivenessStep && isSelfieRequired()) {
            checkFaceStatus(true)
        } else {
            showResult(true)
        }
    }

    protected fun onRequestDeclined() {
        analyticsRequestsInteractor.trackFeedShared(feedEntity, SharingResult.Declined)
        analyticsLivenessRequestInteractor.complete(feedEntity.id)
        // Alerts are dismissed 500 ms later on the main thread rather than immediately.
        addDisposable(
            Completable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewState.dismissAlerts() }
        )
    }

    protected fun onFeedShared(feedEntity: DirectionalFeedWrapper, showResult: Boolean) {
        feedHandler.updateItem(feedEntity)
        feedHandler.refresh()
        requestFeedbackManager.onFeedAdded(feedEntity.feed)
        analyticsRequestsInteractor.trackFeedShared(feedEntity, SharingResult.Shared)
        analyticsLivenessRequestInteractor.complete(feedEntity.id)
        // Only outside inquiry mode, and only when asked, does the success banner show and the
        // timer later call showContent; otherwise the selection overlay is hidden.
        if (!inquiry && showResult) {
            requestActionType = RequestActionType.SUCCESS
            viewState.showSelection(R.drawable.ic_request_success, resources.getString(R.string.success), "", true)
            requestTimer.start()
        } else {
            viewState.showSelection(0, "", "", false)
        }
    }

    fun startVerificationStep(stepInfo: StepInfo) {
        val router = router
        // Without a router nothing happens. When offline, the request is blocked before the email
        // handler sends anything.
        if (router != null) {
            if (appStatusManager.blockIfOffline(viewState)) {
                return
            }
            val handler = stepHandlers.getValue(stepInfo) as EmailStepHandler
            handler.sendVerificationRequest(router, viewState)
        }
    }

    fun onInteractionCommand(command: InteractionCommand) {
        val documentData = documentManager.getDocumentInProgress(command.docProgressId)
        viewState.showInteraction(documentData, command)
    }

    protected fun declinePending() {
        // Records the pending decline in preferences and removes the feed through the notifier; no
        // server call is made here.
        preferences.putBoolean("feeds.inquiry.decline_pending", true)
        requestFeedbackManager.onFeedRemoved(feedEntity.feed)
    }

    fun startStep(stepInfo: StepInfo) {
        val router = router
        if (router != null) {
            // currentStep is recorded before the handler starts, so document callbacks arriving
            // during the step already see the right position.
            currentStep = stepInfo
            stepHandlers.getValue(stepInfo).start(router, viewState)
        }
    }

    fun deleteRequest() {
        if (appStatusManager.blockIfOffline(viewState)) {
            return
        }
        // observeFeed only runs after the delete completes; progress shows on subscribe and is
        // hidden on success or error.
        addDisposable(
            feedEntityHandler.deleteEntity(feedEntity)
                .andThen(feedHandler.observeFeed())
                .doOnSubscribe { viewState.showProgressIndicator() }
                .doFinally { viewState.hideProgressIndicator() }
                .subscribe({ viewState.showContent() }, { throwable -> viewState.showException(throwable) })
        )
    }

    fun skipDocumentStep(stepInfo: DocumentStepInfo) {
        if (router != null) {
            (stepHandlers.getValue(stepInfo) as DocumentStepHandler).clearSelection()
        }
    }

    protected open fun handleDeepLink(token: String) {
        val handler = feedEntityHandler
        // The feed type must not be null. The fetched entity's id must not be null either, because
        // it is stored under "feeds.inquiry.feed_id" on the io thread before the result moves to
        // the main thread.
        val feedType = feedEntity.type!!
        addDisposable(
            handler.fetchEntityByToken(token, feedType)
                .observeOn(Schedulers.io())
                .doOnSuccess { entity -> preferences.putString("feeds.inquiry.feed_id", entity.id!!) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Showing progress is posted to the main thread, since doOnSubscribe may run
                    // on the subscribing thread.
                    Completable.fromAction { viewState.showProgressIndicator() }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe()
                }
                .doOnEvent { _, _ -> viewState.hideProgressIndicator() }
                .subscribe(
                    { entity -> onFeedEntityReceived(entity) },
                    { throwable ->
                        if (throwable is LoggableHttpException) {
                            viewState.showException(throwable)
                        } else {
                            // Non-HTTP errors offer a neutral action that retries the same token;
                            // LoggableHttpException is shown without a retry.
                            viewState.showThrowableError(throwable, neutralCallback = { handleDeepLink(token) })
                        }
                    }
                )
        )
    }

    protected open fun isSelfieOnly(): Boolean {
        // True only when exactly one step exists and it is the Selfie step.
        return stepsList.size == 1 && stepsList[0].step == Step.Selfie
    }

    /**
     * Called first in every refreshAll, so it runs on attach and on each feed update.
     */
    protected abstract fun updateViewContent()

    protected open fun onAfterLoad() {}

    /**
     * Called with true from onStepStarted, onSubmitClicked and a successful sharing face status
     * check.
     */
    abstract fun showResult(showResult: Boolean)

    /**
     * When false, feedback types and the decline button are left unset on attach, and the feedback
     * form is never shown.
     */
    protected open fun shouldDecideOnAttach(): Boolean = true

    abstract fun getRequestTitle(): String

    abstract fun getRequestSubtitle(): String

    protected abstract fun declineRequest(reason: DeclineReason)

    /**
     * Null or empty text shows no prompt; other text is checked with isHtml before it is shown.
     */
    abstract fun getInfoText(): String?

    protected abstract fun getTitleText(): String?

    companion object
}
