/*
 * OkHttp interceptor that maps request failures and HTTP results onto flags in AppStatusManager,
 * which must be assigned before the first request. If proceed throws, the matching flag and the
 * connectivity state are set, and the exception is logged and rethrown. An unsuccessful response
 * goes through handleHttpError, which may throw after closing the response. A successful response
 * that is not cache-only either clears deactivation, marks the app active, or marks connectivity.
 */
package app.net.interceptors

import api.errors.ErrorResponseParser
import com.galroro.sdk.entity.appstatus.AppStatusManager
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.http.appstatus.AppBlockedException
import com.galroro.sdk.http.appstatus.AppDedupedException
import com.galroro.sdk.http.appstatus.AppNeedsUpdateException
import com.galroro.sdk.http.appstatus.SessionDeactivatedException
import com.galroro.sdk.http.errors.KnownApiException
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.connection.RealCall

class AppStatusInterceptor(
        private val errorParser: ErrorResponseParser,
        private val logger: Logger
) : Interceptor {

    /**
     * Lateinit: intercept and handleHttpError both read it, so using the interceptor before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var appStatusManager: AppStatusManager

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = try {
            chain.proceed(chain.request())
        } catch (e: Exception) {
            when (e) {
                is SessionDeactivatedException -> appStatusManager.changeDeactivation(true)
                is AppBlockedException -> appStatusManager.changeBlocked(true)
                is AppNeedsUpdateException -> appStatusManager.changeUpdateRequired(true)
                is AppDedupedException -> appStatusManager.changeDeduped(true)
                is KnownApiException -> handleHttpError(e.httpCode, e.code)
            }
            // Connectivity is set false only for an IOException that is not a KnownApiException;
            // for example, a SocketTimeoutException gives false, while a KnownApiException or a
            // non-IO exception gives true.
            appStatusManager.changeConnectivity(!(e !is KnownApiException && e is IOException))
            logger.logNonFatalException(e)
            throw e
        }

        if (!response.isSuccessful) {
            // The parsed body may be null, in which case handleHttpError receives a null code.
            val errorResponse = errorParser.parseResponse(response)
            try {
                handleHttpError(response.code, errorResponse?.code)
            } catch (e: Exception) {
                // The caller never receives this response, so it is closed here to release its
                // body before rethrowing.
                response.close()
                throw e
            }
        } else if (!response.request.cacheControl.onlyIfCached) {
            val request = response.request
            if (request.url.encodedPath.contains("auth/status") && request.method == "GET") {
                // A successful GET to auth/status clears deactivation but does not update
                // connectivity.
                appStatusManager.changeDeactivation(false)
            } else {
                // Only requests carrying both the token and the device header can mark the app as active
                if (response.request.headers.any { it.first == "X-TOKEN" } &&
                        response.request.headers.any { it.first == "X-DEVICE" }) {
                    val faceRequest = response.request
                    val isFaceCaptureRequest =
                            faceRequest.url.encodedPath.contains("capture/faces/") && faceRequest.method == "GET"
                    // The safe cast yields null when the call is not a RealCall or has no
                    // connection, which also passes this check; on success the early return skips
                    // the connectivity update below.
                    if (!isFaceCaptureRequest && response.networkResponse != null &&
                            (chain.call() as? RealCall)?.connection?.handshake() == null) {
                        appStatusManager.changeToAppActive()
                        return response
                    }
                }
                appStatusManager.changeConnectivity(true)
            }
        }

        return response
    }

    /**
     * Status table: 404 throws only while already deactivated; 426 with code 120 blocks, 426 with
     * 121 requires an update, and any other 426 code is just logged; 304 does nothing; any other
     * status with code 414 marks the app deduped and throws, for example 500/414, while other
     * statuses are logged.
     */
    private fun handleHttpError(httpCode: Int, code: Int?) {
        when (httpCode) {
            404 -> {
                if (appStatusManager.isDeactivated) {
                    throw SessionDeactivatedException()
                }
            }
            426 -> when (code) {
                120 -> {
                    appStatusManager.changeBlocked(true)
                    throw AppBlockedException()
                }
                121 -> {
                    appStatusManager.changeUpdateRequired(true)
                    throw AppNeedsUpdateException()
                }
                else -> logger.logNonFatalException(Exception("unhandled error code: $code (http code: $httpCode)"))
            }
            304 -> {}
            else -> {
                if (code == 414) {
                    appStatusManager.changeDeduped(true)
                    throw AppDedupedException()
                } else {
                    logger.logNonFatalException(Exception("unhandled http code: $httpCode"))
                }
            }
        }
    }
}
