package com.galroro.sdk.liveness.api;

import com.galroro.sdk.liveness.request.LivenessInitiateResponse;
import com.galroro.sdk.liveness.request.LivenessRequestBody;
import com.galroro.sdk.livenessinternal.model.LivenessResponse;

import io.reactivex.x_2;

import okhttp3.k_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path.
 */
public interface LivenessApi {
    @POST("liveness/initiate")
    x_2<LivenessInitiateResponse> initiateLiveness(@Body LivenessRequestBody requestBody);

    /**
     * trackingId fills the path segment for both submit and status calls.
     */
    @POST("liveness/{trackingId}")
    x_2<LivenessResponse> submitLivenessData(@Path("trackingId") String trackingId, @Body k_2 requestBody);

    @GET("liveness/{trackingId}")
    x_2<LivenessResponse> getLivenessStatus(@Path("trackingId") String trackingId);
}
