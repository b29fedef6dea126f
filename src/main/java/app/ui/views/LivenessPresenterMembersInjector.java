/*
 * Lets injection code set the presenter's two fields directly, one static method per field; each
 * stores the given object as is, with no null check, replacing any earlier value.
 */
package app.ui.views;

import app.facecapture.FaceCaptureModule;
import face.capture.FaceCapturePresenter;
import com.peldavo.app.ui.main.liveness.VerifyLivenessActivityPresenter;

public final class LivenessPresenterMembersInjector {

    public static void injectFaceCapture(VerifyLivenessActivityPresenter instance, FaceCaptureModule faceCapture) {
        instance.faceCapture = faceCapture;
    }

    public static void injectFaceCaptureManager(VerifyLivenessActivityPresenter instance, FaceCapturePresenter faceCaptureManager) {
        instance.faceCaptureManager = faceCaptureManager;
    }
}
