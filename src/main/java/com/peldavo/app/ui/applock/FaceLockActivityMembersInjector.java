/*
 * Static setters that fill FaceLockActivityPresenter's dependency fields from outside the
 * presenter, in the style of a dagger members injector. Each call is independent and sets one
 * field. Callers must run every setter after the presenter exists and before it reads these
 * fields, and a skipped setter leaves its field unset.
 */
package com.peldavo.app.ui.applock;

import com.peldavo.app.data.DataRepository;
import com.peldavo.app.data.AuthManager;
import com.peldavo.app.domain.interactors.analytics.LockScreenFaceAnalyticsInteractor;
import com.peldavo.app.domain.interactors.analytics.LockScreenLivenessAnalyticsInteractor;
import com.peldavo.app.ui.main.rating.RatingTrigger;

import app.events.ActionDispatcher;
import app.facecapture.FaceCaptureModule;
import app.facecapture4.FaceCaptureStatus;
import app.logging.RegistrationRepository;
import face.capture.FaceCapturePresenter;
import face.capture.FaceProcessingPresenter;


public final class FaceLockActivityMembersInjector {
    /**
     * Each setter writes exactly one presenter field with no null check. The parameter type
     * decides which field is filled, not the method name.
     */
    public static void injectAnalyticsTracker(FaceLockActivityPresenter instance, LockScreenFaceAnalyticsInteractor lockScreenAnalyticsInteractor) {
        instance.analyticsFaceLockScreenInteractor = lockScreenAnalyticsInteractor;
    }

    /**
     * Liveness counterpart of injectAnalyticsTracker. The two interactor types differ, so swapped
     * arguments fail to compile rather than filling the wrong field.
     */
    public static void injectAnalyticsLogger(FaceLockActivityPresenter instance, LockScreenLivenessAnalyticsInteractor lockScreenAnalyticsInteractor) {
        instance.analyticsLivenessLockScreenInteractor = lockScreenAnalyticsInteractor;
    }

    public static void injectPreferences(FaceLockActivityPresenter instance, AuthManager preferencesStore) {
        instance.appLockStore = preferencesStore;
    }

    public static void injectLockRepository(FaceLockActivityPresenter instance, RegistrationRepository lockRepository) {
        instance.coreApiManager = lockRepository;
    }

    public static void injectUserRepository(FaceLockActivityPresenter instance, DataRepository userRepository) {
        instance.dataRepository = userRepository;
    }

    /**
     * Fills faceCapture with the capture module itself, which is separate from the capture
     * presenter set by injectImageProcessor.
     */
    public static void injectFaceCapture(FaceLockActivityPresenter instance, FaceCaptureModule moduleReadiness) {
        instance.faceCapture = moduleReadiness;
    }

    /**
     * The FaceCapturePresenter fills faceCaptureManager, while the FaceProcessingPresenter passed
     * to injectImageConverter fills faceProcessingManager; the two are separate objects held in
     * separate fields.
     */
    public static void injectImageProcessor(FaceLockActivityPresenter instance, FaceCapturePresenter imageProcessor) {
        instance.faceCaptureManager = imageProcessor;
    }

    public static void injectCrashReporter(FaceLockActivityPresenter instance, FaceCaptureStatus crashReporter) {
        instance.faceCapturePersistentHistory = crashReporter;
    }

    public static void injectMessageBus(FaceLockActivityPresenter instance, ActionDispatcher messageBus) {
        instance.faceCaptureTourManager = messageBus;
    }

    public static void injectImageConverter(FaceLockActivityPresenter instance, FaceProcessingPresenter imageConverter) {
        instance.faceProcessingManager = imageConverter;
    }

    /**
     * RatingTrigger is the only dependency here from the main UI package rather than from the face
     * capture or data layers.
     */
    public static void injectRatingTrigger(FaceLockActivityPresenter instance, RatingTrigger ratingTrigger) {
        instance.ratingTrigger = ratingTrigger;
    }
}
