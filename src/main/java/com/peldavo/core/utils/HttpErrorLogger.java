/*
 * Handles errors from RxJava streams. A LoggableHttpException has its failed request and HTTP
 * error response written to AppLogger at debug priority, marked with --> and <-- lines, and then
 * the exception it carries is logged. Any other throwable is logged as it is. logExchange walks
 * the request line, headers and body, then the status line, headers and body, and decides for each
 * body whether to print it as text, mark it as encoded or binary, or stop. isPlainText judges text
 * against binary from a copied prefix, so neither body buffer is consumed by the check.
 */
package com.peldavo.core.utils;

import com.galroro.sdk.http.interceptors.okhttp3.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import io.reactivex.functions.Consumer;

import okhttp3.Headers;
import okhttp3.MediaType;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import app.core.support.AppLogger;

import okhttp3.internal.http.HttpHeaders;

public class HttpErrorLogger implements Consumer<Throwable> {
    /**
     * Default charset used when a body's Content-Type names none.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * True when Content-Encoding is present and is not identity, such as gzip; such bodies are
     * reported as omitted rather than decoded.
     */
    private boolean isContentEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    //logs the failed request and its error response
    private okhttp3.Response logExchange(Request request, Response<?> errorResponse) throws IOException {
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        //request line
        AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "--> " + request.method() + ' ' + request.url());
        // Content-Type and Content-Length are taken from the body object here, which is why the
        // header loop below skips those two names.
        if (hasRequestBody) {
            if (requestBody.contentType() != null) {
                AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "Content-Type: " + requestBody.contentType());
            }

            if (requestBody.contentLength() != -1L) {
                AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "Content-Length: " + requestBody.contentLength());
            }
        }

        //request headers
        Headers requestHeaders = request.headers();
        for (int i = 0, count = requestHeaders.size(); i < count; ++i) {
            String name = requestHeaders.name(i);
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", name + ": " + requestHeaders.value(i));
            }
        }

        //request body
        if (!hasRequestBody) {
            AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "--> END " + request.method());
        } else if (this.isContentEncoded(request.headers())) {
            AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "--> END " + request.method() + " (encoded body omitted)");
        } else {
            // Text is printed from this buffer only when isPlainText accepts its first bytes; the
            // charset comes from the body's Content-Type and falls back to UTF-8.
            Buffer requestBodyBuffer = new Buffer();
            HttpLoggingInterceptor.writeRequestBody(requestBody, requestBodyBuffer);
            Charset charset = UTF_8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }

            AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "");
            if (isPlainText(requestBodyBuffer)) {
                AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", requestBodyBuffer.readString(charset));
                AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "--> END " + request.method() + " (" + requestBody.contentLength() + "-byte body)");
            } else {
                AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "--> END " + request.method() + " (binary " + requestBody.contentLength() + "-byte body omitted)");
            }
        }

        //response line
        okhttp3.Response response = errorResponse.raw();
        // The error body supplies the length and the logged bytes; the raw response supplies the
        // status, message, URL and headers.
        ResponseBody responseBody = errorResponse.errorBody();


        long contentLength = responseBody.contentLength();
        String bodySize = contentLength != -1L ? contentLength + "-byte" : "unknown-length";
        AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url() + " (" + "" + ')');

        //response headers
        Headers headers = response.headers();
        for (int i = 0, count = headers.size(); i < count; ++i) {
            AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", headers.name(i) + ": " + headers.value(i));
        }

        //response body
        if (!HttpHeaders.hasBody(response)) {
            AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "<-- END HTTP");
        } else if (this.isContentEncoded(response.headers())) {
            AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "<-- END HTTP (encoded body omitted)");
        } else {
            BufferedSource source = responseBody.source();
            // Asking for Long.MAX_VALUE bytes buffers the whole body, and the bytes stay in the
            // source's buffer instead of being consumed.
            source.request(9223372036854775807L);
            Buffer buffer = source.buffer();
            Charset charset = UTF_8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // A Content-Type that names an unknown charset throws here; the body is then
                    // not printed and the method returns early.
                    charset = contentType.charset(charset);
                } catch (UnsupportedCharsetException ex) {
                    AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "");
                    AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "Couldn't decode the response body; charset is likely malformed.");
                    AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "<-- END HTTP");
                    return response;
                }
            }

            // The size shown is the number of bytes actually buffered, not the declared length.
            if (!isPlainText(buffer)) {
                AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "");
                AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                return response;
            }

            // A declared length of zero skips the text, while an unknown length (-1) still prints
            // it. Reading a clone leaves the buffered bytes in place for any later reader of the
            // error body.
            if (contentLength != 0L) {
                AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "");
                AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", buffer.clone().readString(charset));
            }

            AppLogger.logDebugWithPriority("LoggableRxJava2ErrorHandler", "<-- END HTTP (" + buffer.size() + "-byte body)");
        }

        return response;
    }

    //checks the first code points of the buffer for control characters
    static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64L ? buffer.size() : 64L;
            buffer.copyTo(prefix, 0L, byteCount);

            for (int i = 0; i < 16 && !prefix.exhausted(); ++i) {
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }

            return true;
        } catch (EOFException ignored) {
            return false;
        }
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        LoggableHttpException exception = null;
        // exception is assigned before logExchange runs, so the finally block always has it. The
        // carried exception is therefore logged even when writing the exchange throws IOException,
        // which is logged first.
        if (throwable instanceof LoggableHttpException) {
            try {
                exception = (LoggableHttpException) throwable;
                logExchange(exception.getRequest(), exception.response());
            } catch (IOException e) {
                AppLogger.logException(e);
            } finally {
                AppLogger.logException(exception.getTrimmedException());
            }

        } else {
            AppLogger.logException(throwable);
        }
    }
}
