/*
 * Wires six collaborators into a LivenessStepHandler by direct field assignment: an AvatarManager,
 * two face-capture types, an ILivenessProcessor, a RatingTrigger and an AppRegistrationManager.
 * Each method touches only one field, so the calls can run in any order, and a repeated call
 * overwrites the earlier value.
 */
package app.injection5;

import com.galroro.sdk.liveness.ILivenessProcessor;
import com.peldavo.app.ui.main.profile.avatar.AvatarManager;
import com.peldavo.app.ui.main.rating.RatingTrigger;
import com.peldavo.app.ui.main.requests.handlers.LivenessStepHandler;

import app.facecapture.FaceCaptureModule;
import face.capture.FaceCapturePresenter;
import app.appregistration.AppRegistrationManager;


public final class LivenessStepInjector {
    public static void injectAvatarManager(LivenessStepHandler handler, AvatarManager avatarManager) {
        handler.avatarManager = avatarManager;
    }

    /**
     * faceCapture takes a FaceCaptureModule, while faceCaptureManager, set below, takes a
     * FaceCapturePresenter. They are two distinct fields.
     */
    public static void injectFaceCapture(LivenessStepHandler handler, FaceCaptureModule faceCapture) {
        handler.faceCapture = faceCapture;
    }

    public static void injectFaceCaptureManager(LivenessStepHandler handler, FaceCapturePresenter faceCaptureManager) {
        handler.faceCaptureManager = faceCaptureManager;
    }

    public static void injectLivenessProcessor(LivenessStepHandler handler, ILivenessProcessor livenessProcessor) {
        handler.livenessProcessor = livenessProcessor;
    }

    public static void injectRatingTrigger(LivenessStepHandler handler, RatingTrigger ratingTrigger) {
        handler.ratingTrigger = ratingTrigger;
    }

    public static void injectRegistrationManager(LivenessStepHandler handler, AppRegistrationManager registrationManager) {
        handler.registrationManager = registrationManager;
    }
}
