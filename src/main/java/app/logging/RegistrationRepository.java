package app.logging;

import android.util.Pair;

import com.peldavo.core.common.model.FaceAccessResponseBean;
import com.peldavo.core.common.model.StorageSettingsBean;
import com.peldavo.core.network.responses.RegistrationStatus;

import io.reactivex.Completable;
import io.reactivex.x_2;

/**
 * Returns storage settings and the face response for one challenge together as a single Pair.
 */
public interface RegistrationRepository {

    x_2<FaceAccessResponseBean> registerWithoutFace();

    x_2<RegistrationStatus> getRegistrationStatus();

    Completable resetRegistration();

    Completable resetStorage();

    x_2<FaceAccessResponseBean> authenticateFace(String challenge);

    Completable addFaceCapture(String image);

    x_2<Pair<StorageSettingsBean, FaceAccessResponseBean>> loadStorageSettings(String challenge);
}
