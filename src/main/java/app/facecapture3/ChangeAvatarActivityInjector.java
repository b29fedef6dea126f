package app.facecapture3;

import com.peldavo.app.domain.interactors.analytics.AvatarFaceAnalyticsInteractor;
import com.peldavo.app.ui.main.profile.avatar.AvatarManager;
import com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivityPresenter;

import app.facecapture.FaceCaptureModule;

import face.capture.FaceCapturePresenter;

import app.facecapture4.FaceCaptureStatus;

import app.events.ActionDispatcher;


/**
 * Writes presenter fields directly. injectLoader sets faceCaptureStatus and injectCounter sets
 * actionDispatcher. The field each method writes is the one in its body, whatever the method or
 * parameter name suggests.
 */
public final class ChangeAvatarActivityInjector {
    public static void injectAnalytics(ChangeAvatarActivityPresenter instance, AvatarFaceAnalyticsInteractor analytics) {
        instance.analyticsFaceAvatarInteractor = analytics;
    }

    public static void injectAvatarManager(ChangeAvatarActivityPresenter instance, AvatarManager avatarManager) {
        instance.avatarManager = avatarManager;
    }

    public static void injectDependency(ChangeAvatarActivityPresenter instance, FaceCaptureModule changeAvatar) {
        instance.faceCapture = changeAvatar;
    }

    /**
     * The presenter is stored in faceCapturePresenter.
     */
    public static void injectImageDependency(ChangeAvatarActivityPresenter instance, FaceCapturePresenter faceCaptureManager) {
        instance.faceCaptureManager = faceCaptureManager;
    }

    public static void injectLoader(ChangeAvatarActivityPresenter instance, FaceCaptureStatus faceCapturePersistentHistory) {
        instance.faceCapturePersistentHistory = faceCapturePersistentHistory;
    }

    public static void injectCounter(ChangeAvatarActivityPresenter instance, ActionDispatcher faceCaptureTourManager) {
        instance.faceCaptureTourManager = faceCaptureTourManager;
    }
}
