/*
 * Logs each OkHttp request and response at a chosen level and, when error logging is on, reports
 * timing and parsed error details to an EventLogger. intercept reads the level once, builds the
 * request text, logs it, proceeds and times the call. That text holds the request line, headers,
 * and a body rendered by writeRequestBody and checked by isPlaintext. The response text is built
 * the same way, reading the body through a clone of its buffer so the caller still receives it.
 * Text goes to a MessageSink, which is NO_OP until setLogger wraps an HttpCallsLogger.
 * enableErrorLogging needs setAnalyticsReporter first, since intercept then calls the reporter on
 * every logged response.
 */
package com.galroro.sdk.http.interceptors.okhttp3;

import com.galroro.sdk.entity.logger.HttpCallsLogger;
import com.galroro.sdk.http.errors.ErrorResponse;
import com.galroro.sdk.http.errors.KnownApiException;

import api.errors.ErrorResponseParser;
import analytics.events.EventLogger;
import app.network.ImageRequestBody;

import okio.Buffer;
import okio.BufferedSource;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Response;

public final class HttpLoggingInterceptor implements Interceptor {

    /**
     * Turns a failed response into an ErrorResponse for analytics; a null result sends the event
     * with no error details.
     */
    public final ErrorResponseParser errorParser;
    /**
     * Charset used when a body's content type names none.
     */
    public static final Charset UTF8 = StandardCharsets.UTF_8;
    /**
     * Volatile so the next call sees a setLevel made on another thread; intercept copies it once,
     * so each call uses a single level throughout.
     */
    public volatile Level level;
    /**
     * Destination of every log text; it stays NO_OP and writes nothing until setLogger is called.
     */
    public MessageSink sink;
    /**
     * Receives one event per response while errorLoggingEnabled is true, so it must be set before
     * enabling error logging.
     */
    public EventLogger analyticsReporter;

    public boolean errorLoggingEnabled;

    /**
     * Starts silent: level NONE, a no-op sink and error logging off.
     */
    public HttpLoggingInterceptor(ErrorResponseParser errorParser) {
        errorLoggingEnabled = false;
        sink = MessageSink.NO_OP;
        level = Level.NONE;

        this.errorParser = errorParser;
    }

    public void setAnalyticsReporter(EventLogger reporter) {
        analyticsReporter = reporter;
    }

    // Treats the buffer as text unless one of its first 16 code points (within 64 bytes) is a non-whitespace control character.
    public static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Copies at most 64 bytes and leaves the source buffer unread; a 1000-byte body yields
            // a 64-byte prefix, a 10-byte body a 10-byte one.
            long byteCount = buffer.size() < 64L ? buffer.size() : 64L;
            buffer.copyTo(prefix, 0L, byteCount);

            for (int i = 0; i < 16; ++i) {
                if (prefix.exhausted()) {
                    return true;
                }

                int codePoint = prefix.readUtf8CodePoint();
                // Tab, newline and carriage return are control characters but also whitespace, so
                // they pass; a NUL byte (code point 0) marks the buffer as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }

            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    /**
     * Rejects null and returns this so calls chain, e.g. setLevel(Level.BODY).setLogger(logger).
     */
    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        } else {
            this.level = level;
            return this;
        }
    }

    /**
     * Each call replaces the sink, and the previous one is dropped.
     */
    public HttpLoggingInterceptor setLogger(HttpCallsLogger logger) {
        sink = new LoggerSink(logger);
        return this;
    }

    /**
     * One-way switch: nothing in this class turns error logging back off.
     */
    public HttpLoggingInterceptor enableErrorLogging() {
        errorLoggingEnabled = true;
        return this;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Read once so a concurrent setLevel cannot change the level partway through this call.
        Level level = this.level;

        Request request = chain.request();
        // At NONE the call passes straight through, so it produces neither log lines nor analytics
        // events.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        // BODY sets both flags, HEADERS only logHeaders, and BASIC neither.
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();
        // connection() can be null, for example in an application interceptor, and http/1.1 is
        // then printed.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        HttpUrl url = request.url();
        StringBuilder requestStartMessage = new StringBuilder()
                .append("--> ")
                .append(request.method())
                .append(' ')
                .append(url)
                .append(' ')
                .append(protocol);
        // At BASIC the body size goes on the request line, e.g. --> POST /a http/1.1 (12-byte
        // body); an unknown length prints as -1.
        if (!logHeaders && hasRequestBody) {
            requestStartMessage.append(" (")
                    .append(requestBody.contentLength())
                    .append("-byte body)");
        }

        requestStartMessage.append('\n');
        if (logHeaders) {
            if (hasRequestBody) {
                if (requestBody.contentType() != null) {
                    requestStartMessage.append("Content-Type: ")
                            .append(requestBody.contentType())
                            .append('\n');
                }

                // A length of -1 means unknown, so the Content-Length line is skipped.
                if (requestBody.contentLength() != -1L) {
                    requestStartMessage.append("Content-Length: ")
                            .append(requestBody.contentLength())
                            .append('\n');
                }
            }

            Headers headers = request.headers();
            int i = 0;

            for (int count = headers.size(); i < count; ++i) {
                String name = headers.name(i);
                // These two were already written from the body, so request headers with these
                // names are skipped, ignoring case.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    requestStartMessage.append(name)
                            .append(": ")
                            .append(headers.value(i))
                            .append('\n');
                }
            }

            String endMarker;
            if (logBody && hasRequestBody) {
                String encoding = request.headers().get("Content-Encoding");

                boolean gzipped;
                // Any Content-Encoding other than identity, such as gzip, means the body bytes are
                // not text, so only the end marker is logged.
                if (encoding != null && !encoding.equalsIgnoreCase("identity")) {
                    gzipped = true;
                } else {
                    gzipped = false;
                }

                if (gzipped) {
                    requestStartMessage.append("--> END ")
                            .append(request.method())
                            .append(" (encoded body omitted)")
                            .append('\n');
                } else {
                    Buffer buffer = new Buffer();
                    // Renders the body into a scratch buffer; writeRequestBody puts placeholders
                    // in place of binary multipart parts and one-shot bodies so they are not
                    // consumed.
                    writeRequestBody(requestBody, buffer);
                    Charset charset = UTF8;
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        // Uses the content type's charset parameter and falls back to UTF-8.
                        charset = contentType.charset(UTF8);
                    }

                    if (isPlaintext(buffer)) {
                        // Newlines are removed so the body prints on a single line.
                        requestStartMessage.append(buffer.clone().readString(charset).replace("\n", ""))
                                .append('\n');

                        endMarker = "--> END ";
                        requestStartMessage.append(endMarker)
                                .append(request.method())
                                .append(" (")
                                .append(requestBody.contentLength())
                                .append("-byte body)");
                    } else {
                        requestStartMessage.append("--> END ")
                                .append(request.method())
                                .append(" (binary ")
                                .append(requestBody.contentLength())
                                .append("-byte body omitted)")
                                .append('\n');
                    }
                }
            } else {
                // Reached with HEADERS, or with BODY when the request has no body.
                requestStartMessage.append("--> END ")
                        .append(request.method())
                        .append('\n');
            }
        }

        // The request is logged before proceeding, so it appears even when the call then fails.
        sink.log(requestStartMessage.toString());
        // Timing starts after logging, so the elapsed time covers only the downstream chain.
        long startNs = System.nanoTime();

        Response response;
        try {
            response = chain.proceed(request);
        } catch (KnownApiException e) {
            long endNs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            String message = "<-- %d %s (%dms)\n%s";
            Locale locale = Locale.getDefault();

            String errorMessage = String.format(
                    locale,
                    message,
                    e.getHttpCode(),
                    request.url().toString(),
                    endNs,
                    e.toString()
            );
            sink.log(errorMessage);
            throw e;
        } catch (Exception e) {
            // Any other failure is logged with the URL and rethrown, so the caller still sees the
            // original exception.
            sink.log("<-- HTTP FAILED " + url + ": " + e);
            throw e;
        }

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        ResponseBody responseBody = response.body();
        // -1 stands for no body or an unknown length and prints as unknown-length.
        long readBodySize = responseBody != null ? responseBody.contentLength() : -1L;
        String contentLength = readBodySize != -1L ? readBodySize + "-byte" : "unknown-length";
        StringBuilder responseStartMessage = new StringBuilder()
                .append("<-- ")
                .append(response.code())
                .append(' ')
                .append(response.message())
                .append(' ')
                .append(response.request().url())
                .append(" (")
                .append(tookMs)
                .append("ms");

        // As with the request, non-header levels put the size on the status line, e.g. <-- 200 OK
        // url (85ms, 512-byte body).
        if (!logHeaders) {
            responseStartMessage.append(", ")
                    .append(contentLength)
                    .append(" body");
        }

        responseStartMessage.append(')')
                .append('\n');
        String path = url.encodedPath();
        String query = url.query();
        // Path plus query without the host, e.g. /v1/items?page=2, used as the analytics key.
        String relativeUrl = path + (query != null ? '?' + query : "");
        if (this.errorLoggingEnabled) {
            ErrorResponse errorResponse;
            // A response counts as an error when its code is outside 200–299, is not 304, and the
            // parser yields a body; otherwise the event carries nulls for code, key and message.
            // The execution-time header is null when absent.
            if (!response.isSuccessful() && response.code() != 304
                    && (errorResponse = this.errorParser.parseResponse(response)) != null) {
                this.analyticsReporter.logEvent(
                        relativeUrl,
                        relativeUrl,
                        request.method(),
                        response.code(),
                        tookMs,
                        response.header("X-EXECUTION-TIME"),
                        errorResponse.getCode(),
                        errorResponse.getKey(),
                        errorResponse.getMessage()
                );
            } else {
                this.analyticsReporter.logEvent(
                        relativeUrl,
                        relativeUrl,
                        request.method(),
                        response.code(),
                        tookMs,
                        response.header("X-EXECUTION-TIME"),
                        null,
                        null,
                        null
                );
            }
        }

        if (logHeaders) {
            Headers headers = response.headers();
            int i = 0;

            for (int count = headers.size(); i < count; ++i) {
                responseStartMessage.append(headers.name(i))
                        .append(": ")
                        .append(headers.value(i))
                        .append('\n');
            }

            String endMessage;
            // promisesBody is false for HEAD requests and for 204 or 304 replies lacking a length
            // or chunked encoding, so those print only the end marker.
            if (logBody && okhttp3.internal.http.HttpHeaders.promisesBody(response)) {
                boolean isGzipped;
                bodyLog:
                {
                    String responseEncoding = response.headers().get("Content-Encoding");
                    if (responseEncoding != null && !responseEncoding.equalsIgnoreCase("identity")) {
                        isGzipped = true;
                    } else {
                        isGzipped = false;
                    }

                    if (!isGzipped) {
                        BufferedSource source = responseBody.source();
                        // Buffers the whole body inside the source; reading a clone later leaves
                        // those bytes in place for the caller.
                        source.request(Long.MAX_VALUE);
                        Buffer buffer = source.getBuffer();
                        Charset charset = UTF8;
                        MediaType contentType = responseBody.contentType();
                        if (contentType != null) {
                            try {
                                charset = contentType.charset(UTF8);
                            } catch (UnsupportedCharsetException e) {
                                responseStartMessage.append('\n')
                                        .append("Couldn't decode the response body; charset is likely malformed.\n")
                                        .append("<-- END HTTP");
                                sink.log(responseStartMessage.toString());
                                return response;
                            }
                        }

                        if (isPlaintext(buffer)) {
                            // A declared length of 0 skips the text but still writes the end
                            // marker; an unknown length (-1) prints it.
                            if (readBodySize != 0L) {
                                responseStartMessage.append('\n')
                                        .append(buffer.clone().readString(charset).replace("\n", ""))
                                        .append('\n');
                            }

                            // The size comes from the buffered bytes, not the header, so it is
                            // exact even when the length was unknown.
                            responseStartMessage
                                    .append("<-- END HTTP (")
                                    .append(buffer.size())
                                    .append("-byte body)");
                            // Skips the encoded-body line and goes to the shared log call below.
                            break bodyLog;
                        } else {
                            // Binary bodies are logged and returned here, bypassing the shared log
                            // call.
                            responseStartMessage.append('\n')
                                    .append("<-- END HTTP (binary ")
                                    .append(buffer.size())
                                    .append("-byte body omitted)");
                            sink.log(responseStartMessage.toString());
                            return response;
                        }
                    }

                    // Reached only when the body is encoded, e.g. gzip.
                    endMessage = "<-- END HTTP (encoded body omitted)";
                    responseStartMessage.append(endMessage);
                }
            } else {
                endMessage = "<-- END HTTP";
                responseStartMessage.append(endMessage);
            }

            // Shared log call for the plaintext, encoded and no-body paths.
            this.sink.log(responseStartMessage.toString());
        }

        return response;
    }

    // Writes the request body for logging; multipart binary parts and one-shot bodies are replaced by placeholders.
    public static void writeRequestBody(RequestBody requestBody, Buffer outDataBuffer) throws IOException {
        // Multipart bodies are listed part by part, e.g. a text field and a JPEG give lines #1:
        // followed by the text and #2: <BINARY DATA>, each ending in CRLF.
        if (requestBody instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) requestBody;
            List<MultipartBody.Part> parts = multipartBody.parts();
            outDataBuffer.writeUtf8("--> Multipart request:\r\n");
            int count = 0;

            for (MultipartBody.Part part : parts) {
                String typeStr;

                typeStr = String.format("    #%d: ", count + 1);
                outDataBuffer.writeUtf8(typeStr);
                RequestBody body = part.body();
                MediaType mediaType = body.contentType();
                // type() gives only the top-level part, e.g. image for image/png, while toString
                // gives the full media type string.
                String mediaTypeStr = mediaType != null ? mediaType.type() : null;
                String mediaSubType = mediaType != null ? mediaType.toString() : null;
                // A part counts as binary when it is an ImageRequestBody, when type() gives image or
                // video, or when the full type string is application/octet-stream.
                if (!(body instanceof ImageRequestBody)
                        && !"image".equals(mediaTypeStr)
                        && !"video".equals(mediaTypeStr)
                        && !"application/octet-stream".equals(mediaSubType)) {
                    // A one-shot body can be written only once, so writing it here would leave
                    // nothing for the real request.
                    if (body.isOneShot()) {
                        outDataBuffer.writeUtf8("<NO LOGS FOR ONE SHOT DATA>");
                    } else {
                        body.writeTo(outDataBuffer);
                    }
                } else {
                    outDataBuffer.writeUtf8("<BINARY DATA>");
                }

                outDataBuffer.writeUtf8("\r\n");
                // Parts are numbered from #1.
                ++count;
            }
        } else if (requestBody.isOneShot()) {
            outDataBuffer.writeUtf8("<NO LOGS FOR ONE SHOT DATA>");
        } else {
            requestBody.writeTo(outDataBuffer);
        }
    }

    /**
     * On the request side each level after NONE adds detail: BASIC the request line with body
     * size, HEADERS the headers, BODY the body text.
     */
    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY;
    }

    /**
     * Has one method, so a lambda can serve as a sink; NO_OP drops every message.
     */
    public interface MessageSink {

        MessageSink NO_OP = message -> {
        };

        void log(String message);
    }

    /**
     * Adapts an HttpCallsLogger to MessageSink, passing each message unchanged.
     */
    public static class LoggerSink implements MessageSink {
        public final HttpCallsLogger logger;

        public LoggerSink(HttpCallsLogger logger) {
            this.logger = logger;
        }

        @Override
        public void log(String message) {
            logger.logMessage(message);
        }
    }
}
