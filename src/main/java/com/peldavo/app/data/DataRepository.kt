/*
 * Declares the app's data operations as RxJava types. Operations that yield a value return Single,
 * and operations that only succeed or fail return Completable. They cover the profile, encrypted
 * backups, backup email and password, session and token handling, inquiries, feeds and document
 * sharing, document verification, payments, QR-code login, device unlinking, version status and
 * health QR codes. Only restoreBackup has a body; every other operation is left to the
 * implementing class.
 */
package com.peldavo.app.data

import com.galroro.sdk.mirelia.model.BundleIdInfo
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
import com.peldavo.app.data.model.DecryptedSequence
import com.peldavo.app.data.model.EmailVerifyCodeResponseData
import com.peldavo.app.data.model.EncryptedSequence
import com.peldavo.app.data.model.InquiryCondition
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.QrCodeLoginResponse
import com.peldavo.app.data.model.QrCodeLoginStatusResponse
import com.peldavo.app.data.model.SharingData
import com.peldavo.app.data.model.SmartHealthQrCodeRequestPayload
import com.peldavo.app.data.model.SmartHealthQrCodeResponseBody
import com.peldavo.app.data.model.UpdatedFeedListData
import com.peldavo.app.data.model.VersionStatus
import com.peldavo.app.data.model.feed.DIResponse
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.FeedType
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.core.common.model.AcceptRequestDocumentData
import com.peldavo.core.common.model.Profile
import com.peldavo.core.common.model.VerifyDocumentData
import com.peldavo.core.common.model.VerifyDocumentProcess
import com.peldavo.core.common.model.payment.PaymentInfo
import com.peldavo.core.common.model.payment.PaymentProcess

import io.reactivex.Completable
import io.reactivex.Single

import java.io.IOException
import java.util.Date

import app.network.ImageRequestBody
import app.feed2.B2cFeed
import app.payment.PaymentParams

interface DataRepository {

    fun getProfile(): Single<Profile>

    /**
     * Both this method and fetchEncryptedSequence yield an EncryptedSequence.
     * saveDecryptedSequence takes the decrypted counterpart back.
     */
    fun fetchBackupSequence(): Single<EncryptedSequence>
    /**
     * restoreBackup below delegates here, so an implementation that overrides only this method
     * changes both calls.
     */
    fun saveDecryptedSequence(decryptedSequence: DecryptedSequence): Completable
    /** The same backup restore step under the name the backup screens use. */
    fun restoreBackup(decryptedSequence: DecryptedSequence): Completable = saveDecryptedSequence(decryptedSequence)
    fun fetchEncryptedSequence(): Single<EncryptedSequence>

    /**
     * orderBy may be null; the caller gets back the verification response data.
     */
    fun verifyEmailCode(code: String, orderBy: String?): Single<EmailVerifyCodeResponseData>
    fun getBackupEmail(): Single<BackupEmailResponse>
    fun changeBackupEmail(changeBackupEmailModel: ChangeBackupEmailModel): Completable
    fun clearSession(): Completable
    fun refreshToken(): Completable
    fun getInquiryRequirement(): Single<InquiryRequirement>
    /**
     * Submits an answer for one requirement type at the given path. Only completion or an error is
     * reported back.
     */
    fun submitInquiry(
        path: String,
        inquiryRequirementType: InquiryRequirement.InquiryRequirementType,
        responseCondition: InquiryCondition
    ): Completable

    fun initBackup(encryptedBackupInitializationId: BackupInitializationBean): Completable
    /**
     * Sends raw bytes and reports progress through the listener. The upload id bean may be null.
     */
    fun uploadBundle(
        data: ByteArray, progressListener: ImageRequestBody.ProgressListener,
        encryptedBackupUploadId: BackupUploadBean?
    ): Completable
    /**
     * getFeedResponse yields the raw DIResponse, while getFeed yields some Feed subtype. The typed
     * getters below fix that type to DocumentFeed or IdentityFeed.
     */
    fun getFeedResponse(id: String, feedType: FeedType): Single<DIResponse>
    fun getFeed(id: String, feedType: FeedType): Single<out Feed>
    fun getDocumentFeed(id: String): Single<DocumentFeed>
    fun getIdentityFeed(id: String): Single<IdentityFeed>
    fun getIdentityFeedDetail(id: String): Single<IdentityFeed>
    fun revokeAccess(id: String): Completable
    fun getUpdatedFeeds(date: Date): Single<UpdatedFeedListData>
    @Throws(IOException::class)
    fun shareDocuments(
        b2CFeed: B2cFeed,
        sharingData: List<SharingData>,
        acceptedDocuments: List<AcceptRequestDocumentData>?
    ): Completable
    fun removeFeed(id: String): Completable
    fun dismissFeed(id: String): Completable
    fun deleteBundle(bundleId: String): Completable
    fun getFeedById(tokenId: String): Single<Feed>
    /**
     * Like shareDocuments, this method declares IOException to Java callers.
     */
    @Throws(IOException::class)
    fun verifyDocument(data: VerifyDocumentData): Single<VerifyDocumentProcess>
    fun getBundleIdInfo(id: String): Single<BundleIdInfo>
    /**
     * activateBackup and activateDedupBackup take different request beans but yield the same
     * BackupActivateResponseModel.
     */
    fun activateBackup(activateBackupRequestBody: BackupActivateBean): Single<BackupActivateResponseModel>
    fun deleteFile(bundleId: String): Completable
    fun deleteBackup(): Completable
    fun getBackupEntities(): Single<List<BackupEntity>>
    fun getBackupStatus(): Single<BackupStatus>
    fun changeBackupPassword(changeBackupPasswordModel: ChangeBackupPasswordModel): Completable
    /**
     * Payment lookups are keyed by paymentId. This one yields PaymentInfo, and the other payment
     * calls yield PaymentProcess.
     */
    fun getPaymentInfo(paymentId: String): Single<PaymentInfo>
    /**
     * startPayment and startPaymentProcess have the same signature: each takes PaymentParams and
     * yields a PaymentProcess.
     */
    fun startPayment(paymentParams: PaymentParams): Single<PaymentProcess>
    /**
     * Both QR-login calls are keyed by the same token string. One yields the login response and
     * the other yields its status.
     */
    fun getQrCodeLogin(token: String): Single<QrCodeLoginResponse>
    fun getQrCodeLoginStatus(token: String): Single<QrCodeLoginStatusResponse>
    fun unlinkDevice(): Completable
    fun addEmail(email: String): Completable
    fun initPayment(paymentId: String): Single<PaymentProcess>
    fun confirmPayment(paymentId: String): Single<PaymentProcess>
    fun activateDedupBackup(dedupActivateBackupRequestBody: BackupDedupActivateBean): Single<BackupActivateResponseModel>
    fun deleteSharing(sharingId: String): Completable
    fun removeFromBackup(entityId: String): Completable

    fun getPaymentProcess(paymentId: String): Single<PaymentProcess>
    fun getVersionStatus(): Single<VersionStatus>
    fun requestSmartHealthQrCode(request: SmartHealthQrCodeRequestPayload): Single<SmartHealthQrCodeResponseBody>

    fun startPaymentProcess(paymentParams: PaymentParams): Single<PaymentProcess>

}
