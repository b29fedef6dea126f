/*
 * Assigns the two collaborator fields of a VerifyFaceActivityPresenter from outside that class,
 * with one static setter for each field.
 */
package app.analytics.view;

import app.facecapture.FaceCaptureModule;
import com.peldavo.app.ui.main.contacts.verify_face.VerifyFaceActivityPresenter;
import face.capture.FaceCapturePresenter;

public final class VerifyFacePresenterInjector {

    /**
     * Overwrites any value already in the field, and a null argument is stored as it is.
     */
    public static void injectFaceCapture(VerifyFaceActivityPresenter instance, FaceCaptureModule videoOnboardingModule) {
        instance.faceCapture = videoOnboardingModule;
    }

    public static void injectFaceCaptureManager(VerifyFaceActivityPresenter instance, FaceCapturePresenter videoOnboardingManager) {
        instance.faceCaptureManager = videoOnboardingManager;
    }

}
