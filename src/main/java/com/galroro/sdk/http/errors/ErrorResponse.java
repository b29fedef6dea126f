package com.galroro.sdk.http.errors;

import androidx.annotation.Keep;

import ob.c_2;

/**
 * Every field has a setter, so an instance stays mutable. Fields never set keep their defaults: 0
 * for httpCode and code, null for key and message.
 */
@Keep
public final class ErrorResponse {
    @c_2(value = "httpCode")
    private int httpCode;
    @c_2(value = "code")
    private int code;
    @c_2(value = "key")
    private String key;
    @c_2(value = "message")
    private String message;

    public final int getHttpCode() {
        return this.httpCode;
    }

    public final void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * Prints null fields literally, for example "key=null".
     */
    @Override
    public String toString() {
        return "ErrorResponse(httpCode=" + this.httpCode + ", code=" + this.code + ", key=" + this.key + ", message=" + this.message + ")";
    }
}
