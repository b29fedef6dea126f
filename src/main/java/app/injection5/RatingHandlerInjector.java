/*
 * Injects five collaborators into a SelfieStepHandler, each by a single static assignment to one
 * field, with no checks for null or repeated calls. Four of the setters mirror those in
 * LivenessStepInjector. Here a FaceProcessingPresenter takes the place of the ILivenessProcessor.
 */
package app.injection5;

import com.peldavo.app.ui.main.profile.avatar.AvatarManager;
import com.peldavo.app.ui.main.rating.RatingTrigger;
import com.peldavo.app.ui.main.requests.handlers.SelfieStepHandler;

import face.capture.FaceCapturePresenter;
import face.capture.FaceProcessingPresenter;
import app.appregistration.AppRegistrationManager;


public final class RatingHandlerInjector {
    public static void injectAvatarManager(SelfieStepHandler handler, AvatarManager avatarManager) {
        handler.avatarManager = avatarManager;
    }

    public static void injectFaceCaptureManager(SelfieStepHandler handler, FaceCapturePresenter faceCaptureManager) {
        handler.faceCaptureManager = faceCaptureManager;
    }

    /**
     * The FaceProcessingPresenter is the only value here that the liveness injector has no
     * counterpart for.
     */
    public static void injectFaceProcessingManager(SelfieStepHandler handler, FaceProcessingPresenter faceProcessingManager) {
        handler.faceProcessingManager = faceProcessingManager;
    }

    public static void injectRatingTrigger(SelfieStepHandler handler, RatingTrigger ratingTrigger) {
        handler.ratingTrigger = ratingTrigger;
    }

    public static void injectRegistrationManager(SelfieStepHandler handler, AppRegistrationManager registrationManager) {
        handler.registrationManager = registrationManager;
    }
}
