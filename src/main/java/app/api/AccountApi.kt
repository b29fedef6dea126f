/*
 * Declares the Retrofit endpoints for the signed-in account: profile and device registration,
 * emails and phones, identity documents and their verification, activity items, QR code login,
 * payments, and backup. Each method only describes an HTTP call. Retrofit generates the
 * implementation, and nothing is sent until the returned Single or Completable is subscribed. A
 * Single emits the converted response body. A Completable only signals success or failure and
 * drops any body. A non-2xx status reaches subscribers as an error, not as a value.
 */
package app.api

import com.galroro.sdk.mirelia.model.BundleIdInfo
import com.galroro.sdk.http.response.TrackingResponse
import com.peldavo.app.data.model.BackupActivateBean
import com.peldavo.app.data.model.BackupActivateResponseModel
import com.peldavo.app.data.model.BackupDedupActivateBean
import com.peldavo.app.data.model.BackupEmailResponse
import com.peldavo.app.data.model.BackupEntity
import com.peldavo.app.data.model.BackupInitializationBean
import com.peldavo.app.data.model.BackupRestoreRequestModel
import com.peldavo.app.data.model.BackupRestoreResponseModel
import com.peldavo.app.data.model.BackupStatus
import com.peldavo.app.data.model.ChangeBackupEmailModel
import com.peldavo.app.data.model.ChangeBackupPasswordModel
import com.peldavo.app.data.model.DecryptedSequence
import com.peldavo.app.data.model.DeviceRegistrationRequest
import com.peldavo.app.data.model.DeviceRegistrationResponse
import com.peldavo.app.data.model.EmailRequestModel
import com.peldavo.app.data.model.EmailVerifyCodeResponseData
import com.peldavo.app.data.model.EncryptedSequence
import com.peldavo.app.data.model.FailInquiryBody
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.PhoneModel
import com.peldavo.app.data.model.QrCodeLoginBody
import com.peldavo.app.data.model.QrCodeLoginResponse
import com.peldavo.app.data.model.QrCodeLoginStatusResponse
import com.peldavo.app.data.model.RegisterCloudMessageTokenBody
import com.peldavo.app.data.model.ReservePaymentRequestBody
import com.peldavo.app.data.model.VerificationCodeModel
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.core.common.model.Profile
import com.peldavo.core.common.model.VerifyDocumentProcess
import com.peldavo.core.common.model.payment.PaymentInfo
import com.peldavo.core.common.model.payment.PaymentProcess
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * No path here has a leading slash, so Retrofit resolves each one under the base URL's own path,
 * and changing the base URL moves every call together.
 */
interface AccountApi {
    @GET("profile")
    fun getProfile(): Single<Profile>

    @POST("registration")
    fun registerDevice(@Body deviceRegistration: DeviceRegistrationRequest): Single<DeviceRegistrationResponse>

    // no response
    @POST("registration/unregister")
    fun unregister(): Completable

    @POST("profile/device")
    fun registerCloudMessageToken(@Body token: RegisterCloudMessageTokenBody): Completable

    @POST("profile/emails")
    fun addEmail(@Body email: EmailRequestModel): Completable

    @POST("profile/emails/verify")
    fun verifyEmailCode(@Body verificationCode: VerificationCodeModel): Single<EmailVerifyCodeResponseData>

    /**
     * Retrofit percent-encodes the email before putting it into {email}, so it goes into the path
     * as one segment and is not inserted raw.
     */
    @DELETE("profile/emails/{email}")
    fun deleteEmail(@Path("email") email: String): Completable

    @PUT("profile/phones")
    fun updatePhone(@Body phone: PhoneModel): Completable

    // no response
    @POST("profile/phones/verify")
    fun verifyPhoneCode(@Body verificationCode: VerificationCodeModel): Completable

    /**
     * The phone number is path-encoded the same way as the email in deleteEmail.
     */
    @DELETE("profile/phones/{phone}")
    fun deletePhone(@Path("phone") phone: String): Completable

    @DELETE("profile/documents/{documentId}")
    fun deleteDocument(@Path("documentId") documentId: String): Completable

    @GET("profile/documents/{did}")
    fun getProfileDocument(@Path("did") did: String): Single<BundleIdInfo>

    @GET("profile/documents/verify/requirements")
    fun getInquiryRequirements(): Single<InquiryRequirement>

    /**
     * The files arrive as a prebuilt RequestBody that is sent as is, without the converter. The
     * caller must set the content type and the encoding. getVerifyDocumentStatus reads the result
     * later by tracking id, under the same verify path.
     */
    @POST("profile/documents/verify")
    fun verifyDocument(@Body fileSet: RequestBody): Single<TrackingResponse>

    @GET("profile/documents/verify/status/{trackingId}")
    fun getVerifyDocumentStatus(@Path("trackingId") trackingId: String): Single<VerifyDocumentProcess>

    @GET("di/inquiries/{token}/activity")
    fun getDocumentInquiryActivity(@Path("token") token: String): Single<DocumentFeed>

    /**
     * The If-Unmodified-Since header makes this PUT conditional. The caller passes an HTTP date
     * string. A server that honours the header refuses the update if the activity changed after
     * that time, and the refusal comes out as an error from the Completable.
     */
    @PUT("activities/{id}/read")
    fun markActivityRead(
        @Path("id") id: String,
        @Header("If-Unmodified-Since") unmodifiedSince: String
    ): Completable

    @DELETE("activities/{id}")
    fun deleteActivity(@Path("id") id: String): Completable

    @PUT("c2p/sharing/submit")
    fun submitQrCodeLogin(@Body payload: QrCodeLoginBody): Single<QrCodeLoginResponse>

    /**
     * This reads a sharing transaction by tid under the same c2p/sharing prefix that
     * submitQrCodeLogin writes to.
     */
    @GET("c2p/sharing/{tid}")
    fun getQrCodeLoginStatus(@Path("tid") tid: String): Single<QrCodeLoginStatusResponse>

    /**
     * reservePaymentRequest and reserveDocumentPayment take the same body type but post to
     * different paths. The compiler cannot catch a call to the wrong one.
     */
    @POST("c2p/payments/request/reserve")
    fun reservePaymentRequest(@Body payment: ReservePaymentRequestBody): Single<PaymentProcess>

    // no response
    @PUT("c2p/requests/{rid}/fail")
    fun failInquiryRequest(
        @Path("rid") requestId: String,
        @Body body: FailInquiryBody
    ): Completable

    // no response
    @PUT("c2p/requests/{rid}/decline")
    fun declineInquiryRequest(@Path("rid") requestId: String): Completable

    /**
     * The status, details, process and cancel calls each key on a path id. getPaymentStatus
     * expects a payment process id, while the next three expect a payment id. All of them are
     * plain strings, so mixing them up still compiles.
     */
    @GET("c2p/payments/status/{paymentProcessId}")
    fun getPaymentStatus(@Path("paymentProcessId") paymentProcessId: String): Single<PaymentProcess>

    @GET("c2p/payments/{paymentId}")
    fun getPayment(@Path("paymentId") paymentId: String): Single<PaymentInfo>

    @POST("c2p/payments/{paymentId}/process")
    fun processPayment(@Path("paymentId") paymentId: String): Single<PaymentProcess>

    /**
     * This DELETE still returns a body, parsed as PaymentProcess. The other deletes in this
     * interface are Completable.
     */
    @DELETE("c2p/payments/{paymentId}/cancel")
    fun cancelPayment(@Path("paymentId") paymentId: String): Single<PaymentProcess>

    @POST("c2p/payments/document/reserve")
    fun reserveDocumentPayment(@Body payment: ReservePaymentRequestBody): Single<PaymentProcess>

    /**
     * The payload is typed Any, so the converter serializes whatever object is passed, and nothing
     * checks its shape at compile time.
     */
    @POST("c2p/payments/{paymentProcessId}/reserve")
    fun reserveProcessPayment(
        @Path("paymentProcessId") paymentProcessId: String,
        @Body payload: Any
    ): Single<PaymentProcess>

    @GET("backup/status")
    fun getBackupStatus(): Single<BackupStatus>

    @GET("backup/entities")
    fun getBackupEntities(): Single<List<BackupEntity>>

    /**
     * This delete carries no id. deleteBackupById targets one entity by its native id.
     */
    @DELETE("backup")
    fun deleteBackup(): Completable

    @POST("backup/init")
    fun initBackup(@Body initialSequence: BackupInitializationBean): Completable

    @GET("backup/email")
    fun getBackupEmail(): Single<BackupEmailResponse>

    @POST("backup/change/email")
    fun changeBackupEmail(@Body email: ChangeBackupEmailModel): Completable

    @GET("backup/change")
    fun getBackupChangeSequence(): Single<EncryptedSequence>

    // no response
    @POST("backup/change/pass")
    fun changeBackupPassword(@Body sequence: ChangeBackupPasswordModel): Completable

    /**
     * The same path serves a GET that returns an encrypted sequence and a POST that takes dedup
     * information. Retrofit tells them apart only by HTTP method.
     */
    @GET("backup/duplicateactivate")
    fun getBackupDuplicateSequence(): Single<EncryptedSequence>

    @POST("backup/duplicateactivate")
    fun duplicateActivateBackup(@Body dedupInformation: BackupDedupActivateBean): Single<BackupActivateResponseModel>

    /**
     * Like verifyDocument, this takes a raw RequestBody, so the caller controls the encoding and
     * the content type.
     */
    @POST("backup/upload")
    fun uploadBackup(@Body sequence: RequestBody): Completable

    @POST("backup/activate")
    fun activateBackup(@Body activateBean: BackupActivateBean): Single<BackupActivateResponseModel>

    @POST("backup/restore")
    fun restoreBackup(@Body sequence: BackupRestoreRequestModel): Single<BackupRestoreResponseModel>

    // no response
    @DELETE("backup/delete/{nativeId}")
    fun deleteBackupById(@Path("nativeId") nativeId: String): Completable

    @POST("backup/verify")
    fun verifyBackup(@Body decryptedSequence: DecryptedSequence): Completable
}
