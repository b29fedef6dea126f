/*
 * Turns an HTTP error body into an `ErrorResponse` with Gson. The result is null when there is no
 * body, the body is empty, or it cannot be read or parsed. `parseResponse` only unwraps the
 * optional body and hands it to `parseBody`.
 */
package api.errors

import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.http.errors.ErrorResponse
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.nio.charset.StandardCharsets
import okhttp3.ResponseBody
import okhttp3.Response

class ErrorResponseParser(
    private val gson: Gson,
    private val logger: Logger
) {
    fun parseResponse(response: Response): ErrorResponse? = response.body?.let { parseBody(it) }

    fun parseBody(body: ResponseBody): ErrorResponse? {
        @Suppress("SwallowedException")
        var responseBody: String? = null
        return try {
            val source = body.source()
            // Buffers the whole body first, so the following read sees every byte.
            source.request(Long.MAX_VALUE)
            // Reading a clone of the buffer leaves the buffered bytes in place, so the body can
            // still be consumed after this call.
            responseBody = source.buffer.clone().readString(StandardCharsets.UTF_8)

            // An empty body returns null without calling Gson.
            if (responseBody.isNotEmpty()) {
                gson.fromJson(responseBody, ErrorResponse::class.java)
            } else {
                null
            }
        } catch (parserError: JsonSyntaxException) {
            // body is not valid JSON; nothing is reported
            null
        } catch (unexpectedCaseException: IOException) {
            // If the failure came before the read finished, `responseBody` is still null and is
            // logged as "null".
            logger.logMessage("responseBody: $responseBody")
            logger.logNonFatalException(unexpectedCaseException)
            null
        } catch (unexpectedCaseException: JsonIOException) {
            logger.logMessage("responseBody: $responseBody")
            logger.logNonFatalException(unexpectedCaseException)
            null
        }
    }
}
