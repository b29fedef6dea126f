/*
 * Static setters that each assign one dependency to one field of an AppCloudMessageListenerService
 * and touch nothing else, so they can run in any order. Until its setter runs, a field holds
 * whatever the service itself set. Several setters store a type under a field name that does not
 * match it, such as DataRepository in apiService or EmailVerifier in emailsHandlerManager, so the
 * method name follows the field, not the type.
 */
package app.injection.cloudmessage;

import com.google.gson.Gson;
import com.peldavo.app.data.DataRepository;
import com.peldavo.app.data.cloudmessage.AppCloudMessageListenerService;
import com.peldavo.app.domain.interactors.FeedEntityHandler;

import app.managers.email.EmailVerifier;


import app.feed.FeedListPresenter;

import app.requirements.presenter.EmailPresenter;

import app.di.presenters.QrLoginInteractor;

import app.core.support.PreferencesStore;

import app.notification.AppNotificationsManager;

public final class AppCloudMessageListenerInjector {
   public static void injectAppNotificationsManager(AppCloudMessageListenerService instance,
    AppNotificationsManager appNotificationsManager) {
        instance.appNotificationsManager = appNotificationsManager;
    }

    /**
     * CloudMessageRegistrar is not imported, so it resolves within app.injection.cloudmessage.
     */
    public static void injectCloudMessageRegistrationManager(AppCloudMessageListenerService instance,
    CloudMessageRegistrar cloudMessageRegistrationManager) {
        instance.cloudMessageRegistrationManager = cloudMessageRegistrationManager;
    }

    public static void injectApiService(AppCloudMessageListenerService instance, DataRepository apiService) {
        instance.apiService = apiService;
    }

    /**
     * The EmailVerifier goes into emailsHandlerManager, which is a different field from
     * verifyEmailManager below.
     */
    public static void injectEmailsHandlerManager(AppCloudMessageListenerService instance,
    EmailVerifier emailsHandlerManager) {
        instance.emailsHandlerManager = emailsHandlerManager;
    }

    public static void injectFeedEntityHandler(AppCloudMessageListenerService instance,
    FeedEntityHandler feedEntityHandler) {
        instance.feedEntityHandler = feedEntityHandler;
    }

    /**
     * A FeedListPresenter is stored as feedHandler, separately from the FeedEntityHandler set
     * above.
     */
    public static void injectFeedHandler(AppCloudMessageListenerService instance, FeedListPresenter feedHandler) {
        instance.feedHandler = feedHandler;
    }

    public static void injectGson(AppCloudMessageListenerService instance, Gson gson) {
        instance.gson = gson;
    }

    /**
     * The QrLoginInteractor goes into the field loginWithFolioInteractor.
     */
    public static void injectLoginWithFolioInteractor(AppCloudMessageListenerService instance,
    QrLoginInteractor loginWithFolioInteractor) {
        instance.loginWithFolioInteractor = loginWithFolioInteractor;
    }

    public static void injectPreferences(AppCloudMessageListenerService instance, PreferencesStore preferences) {
        instance.preferences = preferences;
    }

    /**
     * An EmailPresenter fills verifyEmailManager; EmailVerifier and EmailPresenter go to two
     * separate fields.
     */
    public static void injectVerifyEmailManager(AppCloudMessageListenerService instance,
    EmailPresenter verifyEmailManager) {
        instance.verifyEmailManager = verifyEmailManager;
    }
}
