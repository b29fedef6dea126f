/*
 * A Retrofit HttpException that also carries the OkHttp request and a companion exception, so that
 * HttpErrorLogger can log the request next to the error response and then log the companion.
 */
package com.peldavo.core.utils;

import okhttp3.Request;

import retrofit2.HttpException;
import retrofit2.Response;

public class LoggableHttpException extends HttpException {
    private final Request request;
    private final Exception trimmedException;

    public LoggableHttpException(Response<?> response, Request request, Exception trimmedException) {
        super(response);
        this.request = request;
        this.trimmedException = trimmedException;
    }

    public Request getRequest() {
        return request;
    }

    public Exception getTrimmedException() {
        return trimmedException;
    }
}
