/*
 * Carries a Retrofit HTTP error response together with the OkHttp request that produced it and a
 * companion exception, held in private fields.
 */
package com.galroro.http.rxjava;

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
}
