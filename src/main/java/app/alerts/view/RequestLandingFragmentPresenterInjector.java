/*
 * Fills three fields of a RequestLandingFragmentPresenter: an analytics interactor, a
 * QrLoginInteractor and an AppRegistrationManager. Each static method assigns one field of the
 * passed instance and does no null check, so the calls can run in any order.
 */
package app.alerts.view;

import app.appregistration.AppRegistrationManager;

import com.peldavo.app.domain.interactors.analytics.AnalyticsRegistrationInteractor;
import com.peldavo.app.ui.main.requests.registration.RequestLandingFragmentPresenter;


import app.di.presenters.QrLoginInteractor;

public final class RequestLandingFragmentPresenterInjector {
    
    public static void injectAnalytics(RequestLandingFragmentPresenter object, AnalyticsRegistrationInteractor analyticsRegistrationInteractor) {
        object.analyticsRegistrationInteractor = analyticsRegistrationInteractor;
    }
    
    /**
     * The QrLoginInteractor ends up in loginWithFolioInteractor, the field the presenter uses for
     * it.
     */
    public static void injectRouter(RequestLandingFragmentPresenter object, QrLoginInteractor loginWithFolioInteractor) {
        object.loginWithFolioInteractor = loginWithFolioInteractor;
    }
    
    public static void injectSettings(RequestLandingFragmentPresenter object, AppRegistrationManager registrationManager) {
        object.registrationManager = registrationManager;
    }
}
