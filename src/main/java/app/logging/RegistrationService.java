/*
 * Declares the Retrofit HTTP endpoints for registration, face authentication and storage settings,
 * each returning an RxJava Single or Completable. Relative paths resolve against the Retrofit base
 * URL.
 */
package app.logging;

import com.galroro.sdk.http.request.AddCaptureBody;
import com.peldavo.core.common.model.FaceAccessResponseBean;
import com.peldavo.core.common.model.StorageKeys;
import com.peldavo.core.common.model.StorageSettingsBean;
import com.peldavo.core.di.api.AuthFaceBody;
import com.peldavo.core.network.responses.RegistrationStatus;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface RegistrationService {

    @PUT("registration/noface")
    Single<FaceAccessResponseBean> registerWithoutFace();

    @GET("registration/status")
    Single<RegistrationStatus> getRegistrationStatus();

    @POST("registration/reset")
    Completable resetRegistration();

    /**
     * Registration and authentication both post an AuthFaceBody, serialized as the request body,
     * but to different paths.
     */
    @POST("registration/face")
    Single<FaceAccessResponseBean> registerFace(@Body AuthFaceBody authFaceBody);

    @POST("auth/face")
    Single<FaceAccessResponseBean> authenticateFace(@Body AuthFaceBody authFaceBody);

    @PUT("profile/faces")
    Completable addProfileFaces(@Body AddCaptureBody addCaptureBody);

    @GET("storage/settings")
    Single<StorageSettingsBean> getStorageSettings();

    /**
     * Sends the storage keys as the request body and reports only completion or error.
     */
    @POST("storage/settings/keys")
    Completable saveStorageKeys(@Body StorageKeys storageKeys);

    @POST("storage/reset")
    Completable resetStorage();
}
