/*
 * Fills the change-avatar presenter's six dependency fields with one static assignment method
 * each, making no checks. Nulls are stored as given and later calls overwrite earlier ones, and no
 * call order is imposed here. Several parameter types differ from what their field names suggest,
 * so pick the method by its parameter type rather than its field.
 */
package app.facecapture3;

import com.peldavo.app.domain.interactors.analytics.AvatarFaceAnalyticsInteractor;
import com.peldavo.app.ui.main.profile.avatar.AvatarManager;
import com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivityPresenter;

import app.facecapture.FaceCaptureModule;

import face.capture.FaceCapturePresenter;

import app.facecapture4.FaceCaptureStatus;

import app.events.ActionDispatcher;


/**
 * Writes presenter fields directly.
 */
public final class ChangeAvatarActivityInjector {
    public static void injectAnalytics(ChangeAvatarActivityPresenter instance, AvatarFaceAnalyticsInteractor analytics) {
        instance.analyticsFaceAvatarInteractor = analytics;
    }

    public static void injectAvatarManager(ChangeAvatarActivityPresenter instance, AvatarManager avatarManager) {
        instance.avatarManager = avatarManager;
    }

    public static void injectFaceCapture(ChangeAvatarActivityPresenter instance, FaceCaptureModule faceCaptureModule) {
        instance.faceCapture = faceCaptureModule;
    }

    /**
     * The presenter is stored in faceCaptureManager.
     */
    public static void injectFaceCaptureManager(ChangeAvatarActivityPresenter instance, FaceCapturePresenter faceCaptureManager) {
        instance.faceCaptureManager = faceCaptureManager;
    }

    /**
     * A FaceCaptureStatus value is what gets stored in faceCapturePersistentHistory.
     */
    public static void injectFaceCapturePersistentHistory(ChangeAvatarActivityPresenter instance, FaceCaptureStatus faceCapturePersistentHistory) {
        instance.faceCapturePersistentHistory = faceCapturePersistentHistory;
    }

    /**
     * An ActionDispatcher is what gets stored in faceCaptureTourManager.
     */
    public static void injectFaceCaptureTourManager(ChangeAvatarActivityPresenter instance, ActionDispatcher faceCaptureTourManager) {
        instance.faceCaptureTourManager = faceCaptureTourManager;
    }
}
