/*
 * Runs the screen for a single received or sent request: it fills in the title, message, sender
 * and logo from the current feed entity and lets the user share or decline the request. Sharing
 * builds a list of SharingData on the io scheduler from the entity's requirements, the default
 * home address, the accepted documents and the custom data. That list goes to
 * feedEntityHandler.shareEntity, and the result comes back on the main thread. For an inquiry with
 * document requirements, identity documents it did not select are deleted before onFeedShared
 * runs; otherwise onFeedShared runs directly. The shared state is feedEntity, which each
 * successful share or decline replaces with the entity the server returns.
 */
package com.peldavo.app.ui.main.requests.c2p

import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.http.errors.KnownApiException
import com.galroro.sdkadapter.api.DocumentExpiredException
import com.galroro.sdkadapter.api.SendInviteToYourselfException
import com.calrilin.R
import com.google.gson.Gson
import com.peldavo.app.data.model.AddressResponse
import com.peldavo.app.data.model.CustomRequirementData
import com.peldavo.app.data.model.InquiryCondition
import com.peldavo.app.data.model.InquiryRequirement.InquiryRequirementType
import com.peldavo.app.data.model.InquiryRequirementInfoName
import com.peldavo.app.data.model.PaymentData
import com.peldavo.app.data.model.SharingBiometricsData
import com.peldavo.app.data.model.SharingData
import com.peldavo.app.data.model.SharingDocumentData
import com.peldavo.app.data.model.SharingEmptyData
import com.peldavo.app.data.model.SharingInfoData
import com.peldavo.app.data.model.SharingProfileData
import com.peldavo.app.data.model.feed.DirectionalFeed
import app.feed2.FeedEntity
import app.feed2.B2cFeed
import com.peldavo.app.ui.main.address.AddressPurpose
import com.peldavo.app.ui.main.requests.BaseRequestFragmentPresenter
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import com.peldavo.core.common.model.AcceptRequestDocumentData
import io.reactivex.Observable
import io.reactivex.Single
import app.core.support.AppLogger
import schedulers.SchedulerProvider
import moxy.InjectViewState
import retrofit2.HttpException
import schedulers.AppSchedulers
import app.di.presenters.AddressChangeTracker
import app.di.presenters.AddressRepository
import app.di.presenters.QrLoginInteractor
import app.injection.presenters.PhotoView
import javax.inject.Inject

/**
 * Moxy builds the viewState proxy that every viewState call below goes through.
 */
@InjectViewState
class C2PRequestFragmentPresenter(
    feed: DirectionalFeed,
    info: DeepLinkTokenInfo?,
    isFromDeepLink: Boolean,
    isRestored: Boolean
) : BaseRequestFragmentPresenter<PhotoView, B2cFeed>(feed, info, isFromDeepLink, isRestored) {

    /**
     * The injected lateinit fields are set by inject(). Reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userInteractor: QrLoginInteractor

    @Inject
    lateinit var defaultAddressInteractor: AddressChangeTracker

    @Inject
    lateinit var addressService: AddressRepository

    /**
     * Used only to turn the home address into JSON inside createSharingSingle.
     */
    @Inject
    lateinit var gson: Gson

    override fun getTitleText(): String? {
        return null
    }

    override fun getInfoText(): String? {
        // When the entity has INFO requirements, the message comes only from the first INFO
        // requirement's INFO_MESSAGE entry. If that entry is missing, the result is null with no
        // fallback to the default subtitle.
        if (feedEntity.hasInfoRequirements) {
            return feedEntity.requirementsOf(InquiryRequirementType.INFO).firstOrNull()?.infos?.find { it.infoName == InquiryRequirementInfoName.INFO_MESSAGE }?.value
        } else {
            val resource = if (feedEntity.isIncoming)
                R.string.request_received_subtitle
            else
                R.string.request_requesting_subtitle
            // The request's own message takes priority over the direction-based default subtitle.
            return feedEntity.requestInfo?.message ?: resources.getString(resource)
        }
    }

    override fun getRequestTitle(): String {
        return if (feedEntity.hasInfoRequirements) {
            // Gives an empty string, not null, when no INFO_TITLE entry exists.
            feedEntity.requirementsOf(InquiryRequirementType.INFO).firstOrNull()?.infos?.find { it.infoName == InquiryRequirementInfoName.INFO_TITLE }?.value ?: ""
        } else {
            feedEntity.title ?: ""
        }
    }

    override fun getRequestSubtitle(): String {
        return feedEntity.requestInfo?.senderName ?: ""
    }

    fun reloadRequest() {
        // Opens the link, then reruns the whole share flow with shared set to false.
        viewState.openLink()
        showResult(false)
    }

    override fun handleDeepLink(token: String) {
        val isDeeplinkLoginPending = preferences.getBoolean("login.with.folio.is_pending", false)
        val isEntityIdReceived = preferences.getStringOrDefault("feeds.inquiry.feed_id", "")?.isNotEmpty() ?: false
        // If a deep-link login is pending or an inquiry feed id is stored, the current entity is
        // used as it stands instead of resolving the token through the base class. Only the
        // pending flag is cleared, so the stored feed id stays in place.
        if (isDeeplinkLoginPending || isEntityIdReceived) {
            preferences.removeKeys("login.with.folio.is_pending")
            onFeedEntityReceived(feedEntity)
        } else {
            super.handleDeepLink(token)
        }
    }

    // Removes documents that are not linked to the request's selected requirements before proceeding
    private fun deleteExtraDocuments(entity: FeedEntity) {
        subscription?.dispose()
        // If selectedDocuments is null, nothing is deleted. Example: selected ids [a, b] and
        // identity documents a, b, c, so only c is deleted.
        val reqDocIds = feedEntity.selectedDocuments?.mapNotNull { it.documentId }
        if (reqDocIds != null) {
            val extraDocs = identityDocuments.filter { !reqDocIds.contains(it.id) }
            if (extraDocs.isNullOrEmpty()) {
                proceedWithEntity(entity, true)
            } else {
                // Deletions run through flatMapCompletable. A failure is logged and
                // onErrorComplete ends the chain normally, so the request still proceeds and is
                // marked as shared.
                addDisposable(Observable.fromIterable(extraDocs)
                    .flatMapCompletable { doc ->
                        documentDeleteManager.deleteDocument(doc)
                    }
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .doOnError {
                        AppLogger.errorWithThrowable("C2PRequestFragmentPresenter", "Error while deleting extra documents on registration by request", it)
                    }
                    .onErrorComplete()
                    .subscribe { proceedWithEntity(entity, true) }
                )
            }
        } else {
            proceedWithEntity(entity, true)
        }
    }

    override fun showResult(shared: Boolean) {
        // The accepted documents are read once here, and the same list is used both to build the
        // sharing data and to call shareEntity.
        val sharedDocuments = getAcceptedDocuments()
        addDisposable(createSharingSingle(sharedDocuments, feedEntity.customRequirementData)
            .subscribeOn(AppSchedulers.io())
            .flatMap { requirements -> feedEntityHandler.shareEntity(feedEntity, requirements, sharedDocuments)
            }
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({ entity ->
                if (isInquiry() && feedEntity.hasDocumentRequirements) {
                    deleteExtraDocuments(entity)
                } else {
                    proceedWithEntity(entity, shared)
                }
            }, { error ->
                val text: String?
                if (error is DocumentExpiredException) {
                    // An expired document triggers a reload of the first accepted document. The
                    // text stays null, so no failure message is shown.
                    loadDocumentById(sharedDocuments!![0].documentId)
                    text = null
                } else {
                    // An error with a null message still gives non-null text (the invalid phone
                    // text or an empty string), so the failure screen appears even if its message
                    // is blank.
                    text = if (error is SendInviteToYourselfException) {
                        error.message ?: resources.getString(R.string.alert_message_invalid_phone_number)
                    } else {
                        error.message ?: ""
                    }
                }
                // With non-null text, the failure state is shown and requestTimer starts. With
                // null text, the action goes back to PENDING and the selection is cleared.
                text?.let {
                    val title = resources.getString(R.string.failed)
                    viewState.showSelection(R.drawable.ic_request_declined, title, text, true)
                    requestActionType = RequestActionType.SHARE_FAILED
                    requestTimer.start()
                } ?: run {
                    requestActionType = RequestActionType.PENDING
                    viewState.showSelection(0, "", "", false)
                }
            })
        )
    }

    private fun proceedWithEntity(entity: FeedEntity, shared: Boolean) {
        // The cast fails with ClassCastException if shareEntity returns something other than a
        // B2cFeed.
        feedEntity = entity as B2cFeed
        onFeedShared(feedEntity, shared)
    }

    fun openLink(link: String, isAuth: Boolean, isExternalBrowser: Boolean) {
        // Passes the current feed id along so the verification screen can tie itself to this
        // request.
        router?.showVerification(link, isAuth, isExternalBrowser, feedEntity.id)
        viewState.openHelpLink()
    }

    override fun declineRequest(reason: DeclineReason) {
        // Both requestId and id must be non-null. checkNotNull throws IllegalStateException, which
        // is caught here, so nothing is sent and a generic error is shown.
        val request = try {
            val requestId = checkNotNull(feedEntity.requestId)
            val tenantId = checkNotNull(feedEntity.id)
            when (reason) {
                DeclineReason.UserDeclined -> feedEntityHandler.getEntityByRequest(requestId, tenantId)
                DeclineReason.FaceMatchMaxAttemptsReached -> {
                    // Running out of face-match attempts answers the BIOMETRICS requirement with a
                    // condition naming the SELFIE claim, instead of fetching the entity by
                    // request.
                    feedEntityHandler.answerInquiry(requestId, tenantId, InquiryRequirementType.BIOMETRICS, InquiryCondition().apply { fieldName = Claim.SELFIE.name })
                }
            }
        } catch (e: IllegalStateException) {
            AppLogger.logException(e)
            viewState.showCodeError(R.string.folio_bui_something_went_wrong)
            return
        }
        addDisposable(request.observeOn(SchedulerProvider.mainThread())
            .subscribe({ entity ->
                feedEntity = entity as B2cFeed
                feedHandler.updateItem(entity)
                feedHandler.refresh()
                requestFeedbackManager.onFeedRemoved(feedEntity.feed)
                viewState.showContent()
            }, { error ->
                if ((error is HttpException && error.code() == 404) || (error is KnownApiException && error.httpCode == 404)) {
                    feedHandler.refresh()
                } else {
                    viewState.showException(error)
                }
            })
        )
    }

    override fun updateViewContent() {
        feedEntity.requestInfo?.let { requestInfo ->
            val logoLabel = requestInfo.label?.firstOrNull() ?: ' '
            // An INFO_LOGO entry wins; otherwise the entity's logoUri is used, and it may be null.
            // Without requestInfo, the photo picker is shown instead.
            getLogoUrl()?.let {
                viewState.showPhotoFormat(it, logoLabel, false)
            } ?: run {
                val logoUri  = feedEntity.logoUri
                viewState.showPhotoFormat(logoUri?.toString(), logoLabel, false)
            }
        } ?: viewState.showPhotoPicker()
    }

    private fun createSharingSingle(documents: List<AcceptRequestDocumentData>?, customRequirements: CustomRequirementData?): Single<List<SharingData>> {
        // fromCallable delays all of this until subscription. showResult subscribes on io, so the
        // blocking address read below stays off the main thread.
        return Single.fromCallable<List<SharingData>> {
            val sharingData = mutableListOf<SharingData>()

            val requirements = feedEntity.requirements
            val frontPhotoUri = feedEntity.faceTrackingId
            val backPhotoUri = feedEntity.livenessTrackingId
            val selfiePhotoUri = feedEntity.videoVerificationTrackingId
            // firstName and lastName hold the selected phone and email, and both are passed into
            // the profile data.
            val firstName = feedEntity.selectedPhone
            val lastName = feedEntity.selectedEmail
            val paymentId = feedEntity.paymentId

            // blockingGet holds this callable until the saved home address id is read. A null
            // id means the profile is shared without an address.
            val addressId = defaultAddressInteractor.getDefaultAddressId(AddressPurpose.HOME).blockingGet()
            // A non-null id is looked up and turned into JSON; a null id or a missing address
            // leaves address as null.
            val address = addressId?.let { addressService.getAddress(it) }?.let { AddressResponse.toJson(gson, it) }

            // Requirements are processed in order, and most of them add one entry; BIOMETRICS and
            // PAYMENT can add none.
            requirements.forEach { requirement ->
                when (requirement.type) {
                    InquiryRequirementType.EMPTY -> {
                        val message = SharingEmptyData()
                        sharingData.add(message)
                    }
                    InquiryRequirementType.BIOMETRICS -> {
                        // Any one tracking id is enough for a biometrics entry. Example:
                        // [BIOMETRICS] with no ids adds one SharingEmptyData, while [BIOMETRICS,
                        // PROFILE] with no ids adds only the profile entry.
                        if (frontPhotoUri != null || backPhotoUri != null || selfiePhotoUri != null) {
                            val biometrics = SharingBiometricsData(frontPhotoUri, backPhotoUri, selfiePhotoUri)
                            sharingData.add(biometrics)
                        } else if (requirements.size == 1) {
                            sharingData.add(SharingEmptyData())
                        }
                    }
                    InquiryRequirementType.PROFILE -> {
                        sharingData.add(SharingProfileData.createFromRequirement(requirement, firstName, lastName, address))
                    }
                    InquiryRequirementType.PAYMENT -> {
                        // With a null paymentId, the PAYMENT requirement adds nothing.
                        paymentId?.let {
                            val payment = PaymentData(it)
                            sharingData.add(payment)
                        }
                    }
                    InquiryRequirementType.INFO -> {
                        sharingData.add(SharingInfoData())
                    }
                    // Documents and custom data are added after the requirements.
                    else -> {}
                }
            }

            // Document entries follow the requirement entries, and custom requirement data is
            // always added last when present.
            documents?.let {
                sharingData.addAll(it.map { document ->
                    SharingDocumentData(document.documentUid, document.documentFields)
                })
            }
            customRequirements?.let { sharingData.add(it) }
            sharingData
        }
    }

    private fun getLogoUrl(): String? {
        // Reads from the same first INFO requirement that the title and message use.
        return feedEntity.requirementsOf(InquiryRequirementType.INFO).firstOrNull()
            ?.infos?.find { it.infoName == InquiryRequirementInfoName.INFO_LOGO}
            ?.value
    }

    override fun inject() {
        // Must run before any injected field is read.
        appComponent.injectC2PRequestFragmentPresenter(this)
    }

    companion object
}
