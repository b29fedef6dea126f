/*
 * Prepares and stores shareable QR codes for identity documents. generateSecret yields the secret
 * that buildQrPayload puts into the request payload in Base64. saveQrCode stores the same kind of
 * secret next to the server's response id and url. requestQrCode sends the payload through
 * DataRepository, and streamQrCode rebuilds the QR URL from saved metadata every 20 seconds.
 * isPrivateDocument and hasDocument answer from the same DocumentStorage.
 */
package app.di.presenters

import com.peldavo.app.data.DataRepository
import doc.storage.DocumentFieldCache
import app.norvoto.SmartHealthQrEncoder
import app.document2.Document
import app.document2.IdentityDocument
import io.reactivex.Observable
import io.reactivex.Single
import app.documents.storage.DocumentStorage
import app.core.support.CryptoUtils
import java.util.concurrent.TimeUnit

class SmartHealthQrCodeProvider (

		private  val dataRepository: DataRepository,

		private  val documentStorage: DocumentStorage,

		documentDataProvider: DocumentFieldCache
)
{

	private val qrCodeEncoder: SmartHealthQrEncoder = SmartHealthQrEncoder()

	private val documentDataProvider: DocumentFieldCache

	init
	{
		this.documentDataProvider = documentDataProvider
	}

	fun generateSecret(): ByteArray
	{
		// Returns 16 random bytes, that is 128 bits.
		return CryptoUtils.randomBytes(SmartHealthQrCodeProvider.SECRET_LENGTH)
	}

	fun requestQrCode(requestPayload: com.peldavo.app.data.model.SmartHealthQrCodeRequestPayload): Single<com.peldavo.app.data.model.SmartHealthQrCodeResponseBody>
	{
		return this.dataRepository.requestSmartHealthQrCode(requestPayload)
	}

	/**
	 * Returns null when the bundle metadata, its qrType or its qrUrl is missing, when the document
	 * has no value for qrUrl, or when qrType is anything but PUBLIC.
	 */
	fun buildQrPayload(document: IdentityDocument, secret: ByteArray): com.peldavo.app.data.model.SmartHealthQrCodeRequestPayload?
	{
		val bundleMetadata: com.galroro.sdk.renvenix.model.DocumentBundleMetadata? = this.documentStorage.readDocumentBundleMetadata(document.id)
		val customMetaData: com.galroro.sdk.renvenix.model.DocumentBundleCustomMetadata? = bundleMetadata?.customMeta
		val qrType: String = customMetaData?.qrType ?: return null
		val qrUrl:String? = bundleMetadata?.customMeta?.qrUrl
		if (qrUrl == null)
		{
			return null
		}
		// qrUrl is passed to the cache as the field argument, and the value it returns is sent as
		// the card number.
		val cardNumber: String = this.documentDataProvider.getFieldValue(document, qrUrl) ?: return null

		// Only public documents get a shareable QR code
		if (qrType != "PUBLIC")
		{
			return null
		}
		return com.peldavo.app.data.model.SmartHealthQrCodeRequestPayload(2, document.uid, cardNumber, with(CryptoUtils) { secret.toBase64() })
	}

	fun streamQrCode(qrCodeMetaData: com.galroro.sdk.renvenix.model.SmartHealthQrCodeMetaData): Observable<String>
	{
		// Each completion resubscribes after 20 seconds, so the URL keeps being rebuilt until the
		// subscriber disposes.
		return Observable.fromCallable(java.util.concurrent.Callable<String> { this.qrCodeEncoder.buildQrUrl(qrCodeMetaData) }).repeatWhen { completed -> completed.delay(20000, TimeUnit.MILLISECONDS) }
	}

	fun saveQrCode(response: com.peldavo.app.data.model.SmartHealthQrCodeResponseBody, documentId: Long, secret: ByteArray)
	{
		val qrCodeMetadata: com.galroro.sdk.renvenix.model.SmartHealthQrCodeMetaData = com.galroro.sdk.renvenix.model.SmartHealthQrCodeMetaData(-1, response.id, documentId, response.url, secret)
		this.documentStorage.saveSmartHealthQrData(qrCodeMetadata)
	}

	fun isPrivateDocument(document: Document): Boolean
	{
		if (document !is IdentityDocument)
		{
			return false
		}
		val bundleMetadata: com.galroro.sdk.renvenix.model.DocumentBundleMetadata? = this.documentStorage.readDocumentBundleMetadata(document.id)
		val customMetaData: com.galroro.sdk.renvenix.model.DocumentBundleCustomMetadata? = bundleMetadata?.customMeta
		// An identity document with missing metadata counts as private, while any other Document
		// type is reported as not private.
		return customMetaData?.qrType != "PUBLIC"
	}

	fun hasDocument(documentId: Long): Boolean
	{
		return null != this.documentStorage.getSmartHealthQrMetaData(documentId)
	}

	companion object
	{
		private const val SECRET_LENGTH: Int = 16
	}
}
