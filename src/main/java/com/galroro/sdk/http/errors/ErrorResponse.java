/*
 * Mutable Gson model of an error body holding an HTTP code, a numeric code, a key and a message.
 * The int fields stay 0 when the JSON omits them and the strings stay null. toString prints all
 * four, for example ErrorResponse(httpCode=400, code=7, key=null, message=null). The logging
 * interceptor reads code, key and message from it for analytics.
 */
package com.galroro.sdk.http.errors;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class ErrorResponse {
    @SerializedName(value = "httpCode")
    private int httpCode;
    @SerializedName(value = "code")
    private int code;
    @SerializedName(value = "key")
    private String key;
    @SerializedName(value = "message")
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

    @Override
    public String toString() {
        return "ErrorResponse(httpCode=" + this.httpCode + ", code=" + this.code + ", key=" + this.key + ", message=" + this.message + ")";
    }
}
