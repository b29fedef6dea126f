package app.logging;

import android.util.Pair;

import com.peldavo.core.common.model.FaceAccessResponseBean;
import com.peldavo.core.common.model.StorageSettingsBean;
import com.peldavo.core.network.responses.RegistrationStatus;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Returns storage settings and the face response for one challenge together as a single Pair.
 */
public interface RegistrationRepository {

    Single<FaceAccessResponseBean> registerWithoutFace();

    Single<RegistrationStatus> getRegistrationStatus();

    Completable resetRegistration();

    Completable resetStorage();

    Single<FaceAccessResponseBean> authenticateFace(String challenge);

    Completable addFaceCapture(String image);

    Single<Pair<StorageSettingsBean, FaceAccessResponseBean>> loadStorageSettings(String challenge);
}
