/*
 * Retrofit interface for the liveness endpoints, each returning an RxJava Single that emits one
 * parsed response or an error: a JSON initiate call, a multipart data upload and a status read.
 */
package com.galroro.sdk.liveness.api;

import com.galroro.sdk.liveness.request.LivenessInitiateResponse;
import com.galroro.sdk.liveness.request.LivenessRequestBody;
import com.galroro.sdk.livenessinternal.model.LivenessResponse;

import io.reactivex.Single;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LivenessApi {
    @POST("liveness/initiate")
    Single<LivenessInitiateResponse> initiateLiveness(@Body LivenessRequestBody requestBody);

    /**
     * The upload and the status read use the same liveness/{trackingId} URL and differ only in
     * POST versus GET.
     */
    @POST("liveness/{trackingId}")
    Single<LivenessResponse> submitLivenessData(@Path("trackingId") String trackingId, @Body MultipartBody requestBody);

    @GET("liveness/{trackingId}")
    Single<LivenessResponse> getLivenessStatus(@Path("trackingId") String trackingId);
}
