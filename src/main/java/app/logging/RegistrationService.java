package app.logging;

import com.galroro.sdk.http.request.AddCaptureBody;
import com.peldavo.core.common.model.FaceAccessResponseBean;
import com.peldavo.core.common.model.StorageKeys;
import com.peldavo.core.common.model.StorageSettingsBean;
import com.peldavo.core.di.api.AuthFaceBody;
import com.peldavo.core.network.responses.RegistrationStatus;

import io.reactivex.Completable;
import io.reactivex.x_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Paths are relative, so Retrofit resolves them against the base URL set when the service is
 * built. For Completable endpoints only success or failure matters, and the response body is
 * ignored.
 */
public interface RegistrationService {

    @PUT("registration/noface")
    x_2<FaceAccessResponseBean> registerWithoutFace();

    @GET("registration/status")
    x_2<RegistrationStatus> getRegistrationStatus();

    @POST("registration/reset")
    Completable resetRegistration();

    /**
     * Uses the same body type as authenticateFace.
     */
    @POST("registration/face")
    x_2<FaceAccessResponseBean> registerFace(@Body AuthFaceBody authFaceBody);

    @POST("auth/face")
    x_2<FaceAccessResponseBean> authenticateFace(@Body AuthFaceBody authFaceBody);

    @PUT("profile/faces")
    Completable addProfileFaces(@Body AddCaptureBody addCaptureBody);

    @GET("storage/settings")
    x_2<StorageSettingsBean> getStorageSettings();

    @POST("storage/settings/keys")
    Completable saveStorageKeys(@Body StorageKeys storageKeys);

    @POST("storage/reset")
    Completable resetStorage();
}
