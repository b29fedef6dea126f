/*
 * Wraps the document, country and status APIs as Rx calls and builds multipart form bodies for
 * front and back uploads and the skip request. Upload methods turn their info objects into a JSON
 * "data" part with gson and stream images through EncryptedFileBody, so file contents are read
 * only when OkHttp writes the request. Country lookups keep an ETag in preferences between calls
 * and emit nothing unless a non-empty list arrives. Most calls subscribe on the IO scheduler,
 * while cancelCapture applies completableTransformer instead.
 */
package docapture

import com.galroro.sdk.mirelia.api.request.DocumentSkipBackSideData
import com.galroro.sdk.mirelia.api.request.DocumentUploadInfo
import com.galroro.sdk.mirelia.api.request.DocumentUploadInfoBack
import com.galroro.sdk.mirelia.api.response.CountriesResponse
import com.galroro.sdk.mirelia.api.response.CountryResponse
import com.galroro.sdk.mirelia.api.response.DocumentStatus
import com.galroro.sdk.mirelia.model.BundleIdInfo
import com.galroro.sdk.entity.preferences.Preferences
import com.galroro.sdk.http.request.AddCaptureBody
import com.galroro.sdk.http.response.TrackingResponse
import com.google.gson.Gson
import app.device.completableTransformer
import app.documents.NfcStreamSet
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

class DocumentRepository(
    val documentApiInterface: DocumentApi,
    val documentApiV2Interface: DocumentApiV2,
    val publicCountriesApiInterface: PublicCountriesApi,
    val gson: Gson,
    val preferences: Preferences,
) {

    /**
     * Builds one multipart form with the data, photo and verify parts, then adds optional parts
     * for each file that exists. A missing optional file is left out rather than sent empty.
     */
    fun uploadDocument(
        imageEncryptedFile: EncryptedFile,
        documentData: DocumentUploadInfo,
        nfcStreams: NfcStreamSet?,
        facePhotoEncryptedFile: EncryptedFile,
        signaturePhotoEncryptedFile: EncryptedFile,
        fingerprintsPhotoEncryptedFile: EncryptedFile,
        verify: Boolean,
    ): Single<TrackingResponse> {

        val json = gson.toJson(documentData)

        val multibody = MultipartBody.Builder()
            .addFormDataPart(
                "data",
                null,
                json.toRequestBody("application/json; charset=utf-8".toMediaType())
            )
            .addFormDataPart(
                "photo", "photo",
                EncryptedFileBody(imageEncryptedFile, "image/*".toMediaTypeOrNull())
            )
            .addFormDataPart(
                "verify", null,
                verify.toString().toRequestBody()
            )
            .setType(MultipartBody.FORM)

        // NFC stream files are attached only when a set is given and isAnyInvalid is true. Even
        // then, each file is added only if it exists, under the part name written beside it.
        if (nfcStreams != null && nfcStreams.isAnyInvalid) {
            val ocetStream = "application/octet-stream".toMediaType()

            if (nfcStreams.firstStream.exists()) {
                multibody.addFormDataPart(
                    "97", "97",
                    EncryptedFileBody(nfcStreams.firstStream, ocetStream)
                )
            }
            if (nfcStreams.secondStream.exists()) {
                multibody.addFormDataPart(
                    "117", "117",
                    EncryptedFileBody(nfcStreams.secondStream, ocetStream)
                )
            }
            if (nfcStreams.thirdStream.exists()) {
                multibody.addFormDataPart(
                    "119", "119",
                    EncryptedFileBody(nfcStreams.thirdStream, ocetStream)
                )
            }
            if (nfcStreams.fourthStream.exists()) {
                multibody.addFormDataPart(
                    "96", "96",
                    EncryptedFileBody(nfcStreams.fourthStream, ocetStream)
                )
            }
        }

        // These image parts get no media type, because EncryptedFileBody defaults it to null.
        if (facePhotoEncryptedFile.exists()) {
            multibody.addFormDataPart(
                "face-photo.webp", "face-photo.webp",
                EncryptedFileBody(facePhotoEncryptedFile)
            )
        }

        if (signaturePhotoEncryptedFile.exists()) {
            multibody.addFormDataPart(
                "signature.webp", "signature.webp",
                EncryptedFileBody(signaturePhotoEncryptedFile)
            )
        }

        if (fingerprintsPhotoEncryptedFile.exists()) {
            multibody.addFormDataPart(
                "fingerprint.webp", "fingerprint.webp",
                EncryptedFileBody(fingerprintsPhotoEncryptedFile)
            )
        }

        // The request runs on the IO scheduler, and the encrypted files are opened only when the
        // body is written, not while it is built above.
        return documentApiInterface.upload(multibody.build())
            .subscribeOn(Schedulers.io())
    }

    fun createCapture(trackingId: String): Single<BundleIdInfo> {

        return documentApiInterface.createCapture(AddCaptureBody(trackingId))
            .subscribeOn(Schedulers.io())
    }

    fun deleteBundle(bundleId: String): Completable {
        return documentApiInterface.deleteBundle(bundleId)
            .subscribeOn(Schedulers.io())
    }

    fun getBundle(bundleId: String): Single<Response<ResponseBody>> {
        return documentApiInterface.getBundle(bundleId).subscribeOn(Schedulers.io())
    }

    /**
     * Sends the ETag saved from the last 200 response, which is null on the first call.
     */
    fun getCountries(): Maybe<List<CountryResponse>> {

        val etag =
            preferences.getString("request.etag.countries", null)

        // Any non-200 reply, or a 200 without countries, maps to an empty list, and the filter
        // turns that into an empty Maybe instead of an emitted value.
        return publicCountriesApiInterface.getCountries(etag)
            .map(::parseCountriesResponse)
            .filter(::hasCountries)
    }

    fun getDocumentStatuses(): Single<List<DocumentStatus>> {
        return documentApiV2Interface.getDocumentStatuses()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Sends only a data part holding DocumentSkipBackSideData(true) as JSON, with the tracking id
     * passed to the API separately.
     */
    fun skipBackSide(trackingId: String): Completable {
        val requestBody = DocumentSkipBackSideData(true)

        val dataBodyPart =
            gson.toJson(requestBody).toRequestBody(
                "application/json; charset=utf-8".toMediaType()
            )

        val reqBody = MultipartBody.Builder().addFormDataPart("data", null, dataBodyPart)
            .setType(MultipartBody.FORM)
            .build()

        return documentApiInterface.skipBackSide(trackingId, reqBody)
            .subscribeOn(Schedulers.io())
    }

    fun cancelCapture(captureId: String): Completable {
        return documentApiInterface.cancelCapture(captureId).compose(completableTransformer())
    }

    /**
     * Uses the same data and photo layout as the first two parts of uploadDocument, without verify
     * or any optional extras.
     */
    fun uploadBackSide(
        trackingId: String,
        imageEncryptedFile: EncryptedFile,
        documentData: DocumentUploadInfoBack,
    ): Completable {

        val json = gson.toJson(documentData)

        val multibody = MultipartBody.Builder()
            .addFormDataPart(
                "data",
                null,
                json.toRequestBody("application/json; charset=utf-8".toMediaType())
            )
            .addFormDataPart(
                "photo", "photo",
                EncryptedFileBody(imageEncryptedFile, "image/*".toMediaTypeOrNull())
            )
            .setType(MultipartBody.FORM)
            .build()

        return documentApiInterface.uploadBackSide(trackingId, multibody)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Also stores the ETag of a 200 response as a side effect, even when the body is not a
     * CountriesResponse.
     */
    private fun parseCountriesResponse(response: Response<*>): List<CountryResponse> {
        val countries = mutableListOf<CountryResponse>()

        if (response.code() == 200) {
            val newEtag = response.headers()["ETag"]

            if (newEtag != null) {
                preferences.putString("request.etag.countries", newEtag)
            }

            (response.body() as? CountriesResponse)
                ?.countries
                ?.let {
                    countries.addAll(it)
                    // Sorted by name, with entries that have no name placed first.
                    countries.sortWith(::compareCountriesByName)
                }
        }

        return countries
    }

    private companion object {

        /**
         * Non-null names are ordered with String.compareTo, which compares by character code, so
         * "b" sorts after "Z". A null name sorts before any name: (null, "Chad") gives -1,
         * ("Chad", null) gives 1, and two nulls compare as equal.
         */
        fun compareCountriesByName(
            first: CountryResponse,
            second: CountryResponse
        ): Int {

            return when {
                first.name != null && second.name != null -> first.name!!.compareTo(second.name!!)
                first.name == null -> if (second.name == null) 0 else -1
                second.name == null -> 1
                else -> 0
            }
        }

        /**
         * Serves as the Maybe filter, so an empty list means no update rather than an error.
         */
        fun hasCountries(countries: List<CountryResponse>) = countries.isNotEmpty()
    }
}
