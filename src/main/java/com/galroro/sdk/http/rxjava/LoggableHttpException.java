package com.galroro.sdk.http.rxjava;

import okhttp3.Request;

import retrofit2.HttpException;
import retrofit2.Response;

/*
 * HTTP exception that also carries the originating request and a trimmed exception for logging.
 */
public class LoggableHttpException extends HttpException {
    /**
     * Stored as given, alongside the response passed to HttpException, so a logger can report what
     * was sent.
     */
    public final Request request;
    /**
     * Exception for logging, with a shortened trace; stored exactly as passed in.
     */
    public final Exception trimmedException;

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
