/*
 * Wraps an OkHttp response body so that reading it reports download progress to a
 * ProgressListener. Length and media type come straight from the wrapped body. source() lazily
 * builds one buffered source over a forwarding source that counts bytes and calls the listener on
 * every read.
 */
package com.peldavo.app.ui.backup.restore;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

import okhttp3.ResponseBody;

import okhttp3.MediaType;

public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody body;
    private BufferedSource bufferedSource;
    private final ProgressListener listener;

    ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.body = responseBody;
        this.listener = progressListener;
    }

    @Override // okhttp3.ResponseBody
    public long contentLength() {
        return this.body.contentLength();
    }

    @Override // okhttp3.ResponseBody
    public MediaType contentType() {
        return this.body.contentType();
    }

    @Override // okhttp3.ResponseBody
    public BufferedSource source() {
        // Built once and cached, so repeated source() calls share one byte counter instead of
        // restarting at zero.
        if (this.bufferedSource == null) {
            this.bufferedSource = Okio.buffer(wrapSource(this.body.source()));
        }
        return this.bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // End of stream returns -1, which is not added; e.g. reads of 8192, 1808, then -1
                // against length 10000 report 8192, 10000, then 10000 with done true.
                this.totalBytesRead += read != -1 ? read : 0L;
                ProgressResponseBody.this.listener.update(this.totalBytesRead, ProgressResponseBody.this.body.contentLength(), read == -1);
                return read;
            }
        };
    }
}
