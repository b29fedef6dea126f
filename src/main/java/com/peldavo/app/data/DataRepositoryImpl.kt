/*
 * Implements DataRepository by turning each call into an Rx request on one of four API interfaces,
 * mostly passing arguments straight through and reshaping the results. Several flows chain extra
 * work. A profile fetch writes the profile into session state, preferences, analytics and
 * userChannelHelper. The initialization config fetched in refreshToken is saved to preferences and
 * sets server logging. Document sharing and verification build multipart bodies from JSON plus
 * image bytes read through DocumentImageReader. Document verification and most payment calls poll
 * a status endpoint every two seconds until the status is final, and contact feeds are deleted on
 * the server and reported as P2PDeprecatedException.
 */
package com.peldavo.app.data

import android.content.Context
import app.api.AccountApi
import app.api.ConfigApi
import app.api.DiApi
import app.api.IdentityInquiryApi
import session.FolioSessionManager
import com.galroro.sdk.mirelia.model.BundleIdInfo
import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.entity.date.DateTimeUtils
import com.google.gson.Gson
import com.peldavo.app.data.model.AcceptInquiryBody
import com.peldavo.app.data.model.BackupActivateBean
import com.peldavo.app.data.model.BackupActivateResponseModel
import com.peldavo.app.data.model.BackupDedupActivateBean
import com.peldavo.app.data.model.BackupEmailResponse
import com.peldavo.app.data.model.BackupEntity
import com.peldavo.app.data.model.BackupInitializationBean
import com.peldavo.app.data.model.BackupStatus
import com.peldavo.app.data.model.BackupUploadBean
import com.peldavo.app.data.model.ChangeBackupEmailModel
import com.peldavo.app.data.model.ChangeBackupPasswordModel
import com.peldavo.app.data.model.Channel
import com.peldavo.app.data.model.DecryptedSequence
import com.peldavo.app.data.model.EmailRequestModel
import com.peldavo.app.data.model.EmailVerifyCodeResponseData
import com.peldavo.app.data.model.EncryptedSequence
import com.peldavo.app.data.model.FailInquiryBody
import com.peldavo.app.data.model.InitializationConfig
import com.peldavo.app.data.model.InquiryCondition
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.PhoneModel
import com.peldavo.app.data.model.QrCodeLoginBody
import com.peldavo.app.data.model.QrCodeLoginResponse
import com.peldavo.app.data.model.QrCodeLoginStatusResponse
import com.peldavo.app.data.model.SharingData
import com.peldavo.app.data.model.SmartHealthQrCodeRequestPayload
import com.peldavo.app.data.model.SmartHealthQrCodeResponseBody
import com.peldavo.app.data.model.UpdatedFeedListData
import com.peldavo.app.data.model.UserChannelHelper
import com.peldavo.app.data.model.VerificationCodeModel
import com.peldavo.app.data.model.VerifyDocumentBody
import com.peldavo.app.data.model.VersionStatus
import com.peldavo.app.data.model.VersionStatusResponse
import com.peldavo.app.data.model.feed.DIFeedType
import com.peldavo.app.data.model.feed.DIRequestBean
import com.peldavo.app.data.model.feed.DIResponse
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.FeedType
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.app.domain.entities.feed.P2PDeprecatedException
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.core.common.model.AcceptRequestDocumentData
import com.peldavo.core.common.model.Profile
import com.peldavo.core.common.model.VerifyDocumentData
import com.peldavo.core.common.model.VerifyDocumentProcess
import com.peldavo.core.common.model.VerifyDocumentStatus
import com.peldavo.core.common.model.payment.PaymentInfo
import com.peldavo.core.common.model.payment.PaymentProcess
import com.peldavo.core.common.model.payment.PaymentProcessStatus
import app.country.CountryRepository
import app.feed2.B2cFeed
import app.managers.email.DocumentImageReader
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.network.ImageRequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.reactivestreams.Publisher
import app.payment.PaymentParams
import retrofit2.http.Body
import app.device.completableTransformer
import app.device.singleTransformer
import app.status.SessionManager
import doc.storage.DocumentImageUris
import app.core.support.AppLogger
import app.core.support.PreferencesStore
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Provider

/**
 * The class keeps no mutable state of its own: everything it persists goes through preferences,
 * SessionManager and userChannelHelper. documentUris is a Provider, and get() is called once for
 * each image read.
 */
class DataRepositoryImpl(
    private val privateApiInterface: AccountApi,
    private val privateApiV2Interface: DiApi,
    private val privateApiV3Interface: IdentityInquiryApi,
    private val publicApiInterface: ConfigApi,
    private val countryManager: CountryRepository,
    private val context: Context,
    private val gson: Gson,
    private val preferences: PreferencesStore,
    private val analyticsCommonInteractor: AnalyticsReporter,
    private val userChannelHelper: UserChannelHelper,
    private val deviceAuth: FolioSessionManager,
    private val documentUris: Provider<DocumentImageUris>
) : DataRepository {

    /**
     * This goes through getProfileInternal, so a successful fetch updates the session,
     * preferences, analytics and awaiting channels before the profile is emitted.
     */
    override fun getProfile(): Single<Profile> = getProfileInternal().compose(singleTransformer())

    override fun getDocumentFeed(token: String): Single<DocumentFeed> {
        return publicApiInterface.getDocumentInquiry(token).compose(singleTransformer())
    }

    override fun getBundleIdInfo(documentUid: String): Single<BundleIdInfo> {
        // Only the subscription is moved to the io scheduler, and singleTransformer is not applied
        // here.
        return privateApiInterface.getProfileDocument(documentUid).subscribeOn(Schedulers.io())
    }

    /**
     * The three steps run in strict order: refresh the initialization config, fetch countries,
     * then fetch and store the profile. A failure in any step skips the rest and fails the
     * Completable. ignoreElement discards the profile value, so only its storing side effects
     * remain.
     */
    override fun clearSession(): Completable {
        return refreshToken()
            .andThen(countryManager.fetchCountries())
            .andThen(getProfileInternal())
            .ignoreElement()
            .compose(completableTransformer())
    }

    override fun requestSmartHealthQrCode(payload: SmartHealthQrCodeRequestPayload): Single<SmartHealthQrCodeResponseBody> {
        // The Single is returned as the API produces it, with no transformer or scheduler applied.
        return privateApiV2Interface.saveSmartHealthQr(payload)
    }

    override fun submitInquiry(
        requestId: String,
        requirementType: InquiryRequirement.InquiryRequirementType,
        condition: InquiryCondition,
    ): Completable {
        // The requirement type and condition are wrapped in a FailInquiryBody and sent with the
        // request id to failInquiryRequest.
        return privateApiInterface
            .failInquiryRequest(requestId, FailInquiryBody(requirementType, condition))
            .compose(completableTransformer())
    }

    override fun getUpdatedFeeds(fromDate: Date): Single<UpdatedFeedListData> {
        // This fetches activities since fromDate in server date format. The map step pairs the
        // feeds with the server's own request time, and processContactFeeds then strips contact
        // feeds from the result.
        return privateApiV2Interface
            .getActivities(DateTimeUtils.formatServerDate(fromDate), 999)
            .map { response ->
                val requestDateHeader = response.headers()["X-REQUEST-DATE"]
                // A missing header and an unparsable one both end up here. The null case throws
                // inside the try, and the catch turns every failure into one RuntimeException that
                // names the raw header, which fails the whole Single.
                val requestDate = try {
                    requestDateHeader?.let { DateTimeUtils.parseDateString(it) }
                        ?: throw Exception("do request date")
                } catch (e: Throwable) {
                    throw RuntimeException("cannot parse date: $requestDateHeader")
                }

                // A non-200 response still yields a result, holding the parsed request date and an
                // empty list, so only the header decides whether the call fails. A 200 response
                // with a null body also gives an empty list.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    UpdatedFeedListData(response.body()?.feeds ?: emptyList(), requestDate)
                } else {
                    UpdatedFeedListData(emptyList(), requestDate)
                }
            }
            .flatMap { data ->
                processContactFeeds(data)
            }
    }

    override fun getFeed(token: String, feedType: FeedType): Single<out Feed> {
        // CONTACT returns an error Single. An unlisted type throws at call time, before any Single
        // exists, so callers see a thrown exception rather than onError.
        return when (feedType) {
            FeedType.CONTACT -> Single.error(P2PDeprecatedException())
            FeedType.DOCUMENT -> privateApiInterface.getDocumentInquiryActivity(token)
            FeedType.IDENTITY -> privateApiV3Interface.getInquiryActivity(token)
            else -> throw RuntimeException("Unsupported feed type: $feedType")
        }
    }

    override fun getFeedById(feedId: String): Single<Feed> {
        // Every fetched activity passes through resolvePossibleContactFeed, so a CONTACT feed
        // never reaches the subscriber as a value.
        return privateApiV2Interface
            .getActivity(feedId)
            .flatMap { resolvePossibleContactFeed(it) }
    }

    override fun getFeedResponse(requestId: String, feedType: FeedType): Single<DIResponse> {
        // The request is accepted with a DIRequestBean that holds exactly one DIFeedType built
        // from feedType.
        return privateApiV2Interface
            .acceptDiRequest(requestId, DIRequestBean(listOf(DIFeedType(feedType))))
            .compose(singleTransformer())
    }

    @Throws(IOException::class)
    override fun shareDocuments(
        feed: B2cFeed,
        sharingData: List<SharingData>,
        listDocuments: List<AcceptRequestDocumentData>?
    ): Completable {
        // The multipart form gets one JSON part named data from the sharing data, then one
        // binaries part per readable image. All of this, including the image reads, runs when the
        // method is called, not when the Completable is subscribed.
        val data = AcceptInquiryBody.create(sharingData)
        val dataJson = gson.toJson(data)

        val builder = okhttp3.MultipartBody.Builder()
            .addFormDataPart(
                "data",
                null,
                dataJson.toRequestBody("application/json; charset=utf-8".toMediaType())
            )

        // A null listDocuments sends only the data part.
        listDocuments?.forEach { doc ->
            // Only the document side images and the face image are uploaded as binaries
            val images = doc.documentFields
                .filter {
                    it.name == Claim.FRONTSIDE.name ||
                            it.name == Claim.BACKSIDE.name ||
                            it.name == Claim.DOC_FACE.name
                }
            images.forEach {
                val image = DocumentImageReader.readClaimImage(
                    context,
                    documentUris.get(),
                    doc.documentId,
                    it.name
                )

                // A claim whose image cannot be read is skipped. return@forEach leaves only this
                // lambda call, so the loop goes on to the next claim.
                if (image == null) {
                    return@forEach
                }

                // The filename joins documentUid and the claim value with an underscore; for
                // example, documentUid abc and value 7 give abc_7.
                builder.addFormDataPart(
                    "binaries",
                    "${doc.documentUid}_${it.value}",
                    image.toRequestBody("application/octet-stream".toMediaType())
                )
            }
        }

        val formBody = builder.setType(okhttp3.MultipartBody.FORM).build()
        // requireNotNull runs at call time, so a feed without a requestId throws
        // IllegalArgumentException instead of returning a failing Completable.
        return privateApiV2Interface.acceptC2pRequest(
            requestId = requireNotNull(feed.requestId),
            payload = formBody
        ).compose(completableTransformer())
    }

    override fun dismissFeed(requestId: String): Completable {
        return privateApiInterface
            .declineInquiryRequest(requestId)
            .compose(completableTransformer())
    }

    @Throws(IOException::class)
    override fun verifyDocument(docData: VerifyDocumentData): Single<VerifyDocumentProcess> {
        // Unlike shareDocuments, only the DOC_FACE claim image is attached, and its filename is
        // the claim value alone, with no document prefix.
        val data = VerifyDocumentBody(
            id = docData.documentUid,
            claims = docData.documentFields
        )

        val dataJson = gson.toJson(data)

        val builder = okhttp3.MultipartBody.Builder()
            .addFormDataPart(
            "data",
                null,
            dataJson.toRequestBody("application/json; charset=utf-8".toMediaType())
        )

        val images = docData.documentFields
            .filter { it.name == Claim.DOC_FACE.name }
        images.forEach {
            val image = DocumentImageReader.readClaimImage(
                        context,
                        documentUris.get(),
                docData.documentId,
                it.name
            )

            // Without a readable face image the request still goes out, carrying only the data
            // part.
            if (image == null) {
                return@forEach
            }

            builder.addFormDataPart(
                "binaries",
                it.value,
                image.toRequestBody("application/octet-stream".toMediaType())
            )
        }
        val formBody = builder.setType(okhttp3.MultipartBody.FORM).build()
        // The verify call answers with a tracking id. The returned Single emits only once
        // pollVerifyDocumentProcess sees a final status, so it can stay open through many 2-second
        // rounds.
        return privateApiInterface
            .verifyDocument(formBody)
            .map { it.trackingId }
            .flatMap { trackingId -> pollVerifyDocumentProcess(trackingId) }
            .compose(singleTransformer())
    }

    override fun revokeAccess(phone: String): Completable {
            // The phone string is wrapped in a PhoneModel and sent to updatePhone.
            return privateApiInterface
            .updatePhone(PhoneModel(phone))
            .compose(completableTransformer())
    }

    override fun uploadBundle(
        bytes: ByteArray,
        callbacks: ImageRequestBody.ProgressListener,
        bean: BackupUploadBean?
    ): Completable {
        // bean may be null; Gson then writes the JSON literal null as the data part.
        val dataJson = gson.toJson(bean)
        // The raw bytes go into an ImageRequestBody together with callbacks, under the part name
        // and filename entity.
        val multipart = MultipartBody.Builder()
            .addFormDataPart(
                "data",
                null,
                dataJson.toRequestBody("application/json; charset=utf-8".toMediaType())
            )
            .addFormDataPart(
                "entity",
                "entity",
                ImageRequestBody(
                    bytes,
                    callbacks
                )
            )
            .setType(okhttp3.MultipartBody.FORM)
            .build()
        // The upload Completable is returned without a transformer.
        return privateApiInterface.uploadBackup(multipart)
    }

    override fun refreshToken(): Completable {
        // fromCallable defers the device id check until subscription, so the check is made again
        // on every subscription.
        return Single
            .fromCallable {
                deviceAuth.getDeviceId() != null
            }
            .flatMapCompletable { hasDeviceId ->
                if (hasDeviceId) {
                    // The config is stored before completion, so steps chained after this with
                    // andThen, as in clearSession, run after it has been saved.
                    publicApiInterface
                        .getInitializationConfig()
                        .doOnSuccess { storeInitializationConfig(it) }
                        .ignoreElement()
                } else {
                    // With no device id, nothing is requested and the Completable completes
                    // successfully.
                    AppLogger.info("DataRepositoryImpl", "Skipping fetching of initialization config, as there is no device id yet")
                    Completable.complete()
                }
            }
    }

    override fun startPayment(paymentParams: PaymentParams): Single<PaymentProcess> {
        // The payment is reserved first, then the returned process is polled until COMPLETED or
        // FAILED. The last polled process is emitted, not the reservation response.
        return privateApiInterface
            .reserveDocumentPayment(paymentParams.toRequestBody())
            .flatMap { pollPaymentProcess(it) }
            .compose(singleTransformer())
    }

    override fun unlinkDevice(): Completable {
        // Only a debug log and a scheduler change surround the unregister call; no transformer is
        // applied.
        AppLogger.logDebugWithPriority("DataRepositoryImpl", "Unregistering account")
        return privateApiInterface.unregister().subscribeOn(Schedulers.io())
    }

    override fun getQrCodeLogin(qrCodeData: String): Single<QrCodeLoginResponse> {
        return privateApiInterface.submitQrCodeLogin(QrCodeLoginBody(qrCodeData))
    }

    override fun addEmail(email: String): Completable {
        return privateApiInterface
            .addEmail(EmailRequestModel(email))
            .compose(completableTransformer())
    }

    override fun verifyEmailCode(code: String, orderBy: String?): Single<EmailVerifyCodeResponseData> {
        return privateApiInterface.verifyEmailCode(VerificationCodeModel(code, orderBy)).compose(singleTransformer())
    }

    override fun removeFeed(verificationCode: String): Completable {
        // A VerificationCodeModel built from the code alone is sent to verifyPhoneCode.
        return privateApiInterface
            .verifyPhoneCode(VerificationCodeModel(verificationCode))
            .compose(completableTransformer())
    }

    override fun startPaymentProcess(paymentParams: PaymentParams): Single<PaymentProcess> {
        // This follows the same poll-until-final flow as startPayment, but starts from
        // reservePaymentRequest.
        return privateApiInterface
            .reservePaymentRequest(paymentParams.toRequestBody())
            .flatMap { pollPaymentProcess(it) }
            .compose(singleTransformer())
    }

    override fun confirmPayment(entityId: String): Single<PaymentProcess> {
        // A fresh Any() is passed as the body argument. The entity id selects the process, and the
        // result is polled like the other payment calls.
        return privateApiInterface
            .reserveProcessPayment(entityId, Any())
            .flatMap { pollPaymentProcess(it) }
            .compose(singleTransformer())
    }

    override fun deleteBackup(): Completable {
        // The delete Completable is returned straight from the API, with no transformer.
        return privateApiInterface.deleteBackup()
    }

    override fun changeBackupPassword(
        @Body changeBackupPasswordModel: ChangeBackupPasswordModel
    ): Completable {
        return privateApiInterface
            .changeBackupPassword(changeBackupPasswordModel)
            .compose(completableTransformer())
    }

    override fun fetchBackupSequence(): Single<EncryptedSequence> {
        return privateApiInterface.getBackupChangeSequence().compose(singleTransformer())
    }

    override fun activateBackup(backupActivateBean: BackupActivateBean): Single<BackupActivateResponseModel> {
        return privateApiInterface.activateBackup(backupActivateBean).compose(singleTransformer())
    }

    override fun getVersionStatus(): Single<VersionStatus> {
        // Only the status field of the response is emitted, through extractVersionStatus.
        return publicApiInterface
            .getVersionStatus()
            .map { it.extractVersionStatus() }
            .compose(singleTransformer())
    }

    override fun getPaymentInfo(paymentId: String): Single<PaymentInfo> {
        return privateApiInterface
            .getPayment(paymentId)
            .compose(singleTransformer())
    }

    override fun deleteBundle(id: String): Completable {
        return privateApiInterface.deleteBackupById(id)
    }

    override fun initPayment(paymentId: String): Single<PaymentProcess> {
        // cancelPayment is called, then the returned process is polled until its status is
        // COMPLETED or FAILED.
        return privateApiInterface
            .cancelPayment(paymentId)
            .flatMap { pollPaymentProcess(it) }
            .compose(singleTransformer())
    }

    override fun activateDedupBackup(backupDedupActivateBean: BackupDedupActivateBean): Single<BackupActivateResponseModel> {
        return privateApiInterface.duplicateActivateBackup(backupDedupActivateBean).compose(singleTransformer())
    }

    override fun getBackupEmail(): Single<BackupEmailResponse> {
        return privateApiInterface.getBackupEmail().compose(singleTransformer())
    }

    override fun getQrCodeLoginStatus(trackingId: String): Single<QrCodeLoginStatusResponse> {
        return privateApiInterface.getQrCodeLoginStatus(trackingId)
    }

    override fun changeBackupEmail(@Body changeBackupEmailModel: ChangeBackupEmailModel): Completable {
        return privateApiInterface
            .changeBackupEmail(changeBackupEmailModel)
            .compose(completableTransformer())
    }

    override fun deleteFile(documentId: String): Completable {
        // Only a fixed debug message is logged; the document id is not included.
        AppLogger.logDebugWithPriority("DataRepositoryImpl", "Deleting document")
        return privateApiInterface.deleteDocument(documentId).compose(completableTransformer())
    }

    override fun getIdentityFeed(token: String): Single<IdentityFeed> {
        // Only the subscription is moved to the io scheduler.
        return publicApiInterface.getSharingInfo(token).subscribeOn(Schedulers.io())
    }

    override fun getIdentityFeedDetail(serviceToken: String):Single<IdentityFeed> {
        return publicApiInterface.getInquiry(serviceToken).compose(singleTransformer())
    }

    override fun getBackupStatus(): Single<BackupStatus> {
        return privateApiInterface.getBackupStatus()
    }

    override fun initBackup(backupInitializationBean: BackupInitializationBean): Completable {
        return privateApiInterface.initBackup(backupInitializationBean).compose(completableTransformer())
    }

    override fun fetchEncryptedSequence(): Single<EncryptedSequence> {
        return privateApiInterface.getBackupDuplicateSequence().compose(singleTransformer())
    }

    override fun getPaymentProcess(paymentId: String): Single<PaymentProcess> {
        // Processing is started, then the process is polled until COMPLETED or FAILED.
        return privateApiInterface
            .processPayment(paymentId)
            .flatMap { pollPaymentProcess(it) }
            .compose(singleTransformer())
    }

    override fun getInquiryRequirement(): Single<InquiryRequirement> {
        return privateApiInterface.getInquiryRequirements().compose(singleTransformer())
    }

    override fun deleteSharing(phone: String): Completable {
        return privateApiInterface.deletePhone(phone).compose(completableTransformer())
    }

    override fun getBackupEntities(): Single<List<BackupEntity>> {
        return privateApiInterface.getBackupEntities()
    }

    override fun removeFromBackup(email: String): Completable {
        return privateApiInterface.deleteEmail(email).compose(completableTransformer())
    }

    override fun saveDecryptedSequence(decryptedSequence: DecryptedSequence): Completable {
        return privateApiInterface.verifyBackup(decryptedSequence).compose(completableTransformer())
    }

    /**
     * A CONTACT feed becomes P2PDeprecatedException. If it has an id, the activity is deleted
     * first and the error follows only if the deletion succeeds; otherwise the deletion error is
     * emitted. Other types pass through unchanged.
     */
    private fun resolvePossibleContactFeed(feed: Feed): Single<Feed> {
        return when (feed.type) {
            FeedType.CONTACT -> {
                val id = feed.id
                if (id != null) {
                    privateApiInterface
                        .deleteActivity(id)
                        .andThen(Single.error(P2PDeprecatedException()))
                } else {
                    Single.error(P2PDeprecatedException())
                }
            }
            else -> Single.just(feed)
        }
    }

    private fun getProfileInternal(): Single<Profile> {
        // doOnSuccess stores the profile before it reaches subscribers; on failure nothing is
        // stored.
        return privateApiInterface.getProfile().doOnSuccess { profile ->
            setProfile(profile)
        }
    }

    private fun setProfile(profile: Profile) {
        // The order is: session singleton, then preferences under profile_id, then analytics, then
        // cleanup of awaiting channels. For example, a profile with 2 emails and 1 phone reports 2
        // and 1 plus its face flag.
        SessionManager.getInstance().updateProfile(profile)
        preferences.putString("profile_id", profile.id)

        val emails = profile.emails
        val phones = profile.phoneNumbers
        analyticsCommonInteractor.trackFaceResult(
            emails.size,
            phones.size,
            profile.isFaceVerified
        )

        // Each channel gets the matching list from the profile, emails for EMAIL and phone numbers
        // for PHONE.
        userChannelHelper.removeAllAwaiting(Channel.EMAIL, profile.emails)
        userChannelHelper.removeAllAwaiting(Channel.PHONE, profile.phoneNumbers)
    }

    private fun pollVerifyDocumentProcess(trackingId: String): Single<VerifyDocumentProcess> {
        // repeatWhen resubscribes to the status request 2 seconds after each success. takeUntil
        // lets the first finished status through and then stops, and lastOrError emits that
        // status. For example, PENDING, then PROCESSING about 2 s later, then another status about
        // 4 s later emits the third response. Any request error ends polling with that error.
        return privateApiInterface
            .getVerifyDocumentStatus(trackingId)
            .repeatWhen { delayPollInterval(it) }
            .takeUntil { isVerifyDocumentFinished(it) }
            .lastOrError()
    }

    private fun delayPollInterval(observable: Flowable<Any>): Publisher<Any> {
        // Each completion signal from repeatWhen is delayed 2 seconds before the next status
        // request.
        return observable.delay(2, TimeUnit.SECONDS)
    }

    private fun isVerifyDocumentFinished(status: VerifyDocumentProcess): Boolean {
        // Any status other than PENDING or PROCESSING counts as final.
        return !(status.status == VerifyDocumentStatus.PENDING || status.status == VerifyDocumentStatus.PROCESSING)
    }

    private fun pollPaymentProcess(process: PaymentProcess): Single<PaymentProcess> {
        // Callers invoke this inside flatMap, so a process with a null id fails the Single with
        // IllegalArgumentException rather than throwing at call time.
        return privateApiInterface
            .getPaymentStatus(requireNotNull(process.id))
            .repeatWhen { delayPaymentPollInterval(it) }
            .takeUntil { isPaymentFinished(it) }
            .lastOrError()
    }

    private fun delayPaymentPollInterval(observable: Flowable<Any>): Publisher<Any> {
        // This applies the same 2-second pause as delayPollInterval, here to payment polling.
        return observable.delay(2, TimeUnit.SECONDS)
    }

    private fun isPaymentFinished(status: PaymentProcess): Boolean {
        // Only COMPLETED and FAILED stop polling; every other status keeps it going.
        return status.status == PaymentProcessStatus.COMPLETED || status.status == PaymentProcessStatus.FAILED
    }

    // Contact feeds are no longer supported: they are deleted on the server and dropped from the result
    private fun processContactFeeds(data: UpdatedFeedListData): Single<UpdatedFeedListData> {
        // partition keeps the original order, with CONTACT feeds in first and the rest in second.
        // For example, 5 feeds of which 2 are CONTACT lead to 2 deletions and return the other 3
        // with the same request date.
        val feedsGrouped = data.feedList.partition {
            it.type == FeedType.CONTACT
        }
        val contactFeeds = feedsGrouped.first
        val otherFeeds = feedsGrouped.second
        // flatMapCompletable runs the deletions concurrently and waits for all of them. The first
        // failure fails the whole result, and an empty contact list completes at once.
        return Observable
            .fromIterable(contactFeeds)
            .flatMapCompletable { fetchContactFeedCompletable(it) }
            .andThen(
                Single.just(
                    UpdatedFeedListData(
                        otherFeeds,
                        data.requestDate
                    )
                )
            )
    }

    private fun fetchContactFeedCompletable(feed: Feed): CompletableSource? {
        // A contact feed without an id is not deleted, but processContactFeeds still leaves it out
        // of the result.
        val id = feed.id
        return if (id != null) {
            privateApiInterface.deleteActivity(id)
        } else {
            Completable.complete()
        }
    }

    private fun VersionStatusResponse.extractVersionStatus(): VersionStatus {
        return this.status
    }

    private fun storeInitializationConfig(config: InitializationConfig) {
        // The config is saved under app.config, and a null loggingEnabled passes false to
        // enableServerLogs.
        preferences.putJsonObject("app.config", config)
        AppLogger.enableServerLogs(config.loggingEnabled ?: false)
    }
}
