/*
 * Static setters that wire collaborators into a RegistrationActivityPresenter by writing its
 * fields directly, one field per method. Callers pass the presenter instance and the dependency.
 * No argument is checked, so a null is stored as null. Because each body assigns the field itself,
 * those fields must be visible from this package. Several method names differ from the field they
 * set, so the body is the reliable guide to which dependency ends up where.
 */
package com.peldavo.app.ui.registration;

import android.content.Context;

import com.peldavo.app.domain.interactors.analytics.AnalyticsRegistrationInteractor;
import com.peldavo.app.domain.interactors.analytics.RegistrationFaceAnalyticsInteractor;

import app.facecapture.FaceCaptureModule;


import face.capture.FaceCapturePresenter;

import app.appregistration.AppRegistrationManager;

import app.events.ActionDispatcher;

import app.encryptedstorage.EncryptedStorage;

import app.facecapture4.FaceCaptureStatus;

public final class RegistrationActivityPresenterInjector {

    public static void injectAnalyticsTracker(RegistrationActivityPresenter instance, RegistrationFaceAnalyticsInteractor registrationFaceAnalyticsInteractor) {
        instance.analyticsFaceRegistrationInteractor = registrationFaceAnalyticsInteractor;
    }

    public static void injectAnalyticsInteractor(RegistrationActivityPresenter instance, AnalyticsRegistrationInteractor analyticsRegistrationInteractor) {
        instance.analyticsRegistrationInteractor = analyticsRegistrationInteractor;
    }

    public static void injectContext(RegistrationActivityPresenter instance, Context context) {
        instance.context = context;
    }

    public static void injectSettings(RegistrationActivityPresenter instance, EncryptedStorage encryptedStorage) {
        instance.encryptedStorage = encryptedStorage;
    }

    /**
     * The FaceCaptureModule is stored in faceCapture, even though the method is named for
     * resources.
     */
    public static void injectResources(RegistrationActivityPresenter instance, FaceCaptureModule module) {
        instance.faceCapture = module;
    }

    public static void injectMessages(RegistrationActivityPresenter instance, FaceCapturePresenter presenter) {
        instance.faceCaptureManager = presenter;
    }

    public static void injectTrackingService(RegistrationActivityPresenter instance, FaceCaptureStatus service) {
        instance.faceCapturePersistentHistory = service;
    }

    /**
     * The ActionDispatcher passed as router is stored in faceCaptureTourManager.
     */
    public static void injectRouter(RegistrationActivityPresenter instance, ActionDispatcher router) {
        instance.faceCaptureTourManager = router;
    }

    public static void injectRepository(RegistrationActivityPresenter instance, AppRegistrationManager appRegistrationManager) {
        instance.registrationManager = appRegistrationManager;
    }
}
