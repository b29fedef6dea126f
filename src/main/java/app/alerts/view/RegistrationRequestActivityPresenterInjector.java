/*
 * Assigns each collaborator of a RegistrationRequestActivityPresenter directly into the matching
 * field of the instance passed in, with one static method per field. Each method writes a
 * different field and reads none, so the calls can come in any order. Calling one method twice
 * keeps the later value. No argument is checked, so passing null leaves that field null.
 */
package app.alerts.view;

import app.documents.DocumentProcessingStarter;
import feed.FeedNotifier;
import app.appregistration.AppRegistrationManager;

import com.google.gson.Gson;
import com.peldavo.app.data.AuthManager;
import com.peldavo.app.domain.interactors.FeedEntityHandler;
import com.peldavo.app.ui.main.requests.registration.RegistrationRequestActivityPresenter;

import javax.inject.Provider;

import app.status.NotificationUtils;

public final class RegistrationRequestActivityPresenterInjector {
    
    /**
     * Stores the Provider itself, so the AuthManager is obtained only when the presenter calls
     * get() on it.
     */
    public static void injectDataProvider(RegistrationRequestActivityPresenter object, Provider<AuthManager> feedSubscriber) {
        object.feedSubscriber = feedSubscriber;
    }
    
    /**
     * The DocumentProcessingStarter is stored in documentProcessingStarter, which is the field the
     * presenter reads it from.
     */
    public static void injectRouter(RegistrationRequestActivityPresenter object, DocumentProcessingStarter documentProcessingStarter) {
        object.documentProcessingStarter = documentProcessingStarter;
    }
    
    public static void injectFeedEntityHandler(RegistrationRequestActivityPresenter object, FeedEntityHandler feedEntityHandler) {
        object.feedEntityHandler = feedEntityHandler;
    }
    
    /**
     * Only the reference is assigned, so the presenter uses the same Gson instance, with the same
     * configuration, that the caller built.
     */
    public static void injectGson(RegistrationRequestActivityPresenter object, Gson gson) {
        object.gson = gson;
    }
    
    public static void injectRepository(RegistrationRequestActivityPresenter object, NotificationUtils notificationUtils) {
        object.notificationUtils = notificationUtils;
    }
    
    public static void injectSettings(RegistrationRequestActivityPresenter object, AppRegistrationManager registrationManager) {
        object.registrationManager = registrationManager;
    }
    
    /**
     * The FeedNotifier parameter is stored as requestFeedbackManager, so the presenter finds it
     * under that field name.
     */
    public static void injectNavigator(RegistrationRequestActivityPresenter object, FeedNotifier requestFeedbackManager) {
        object.requestFeedbackManager = requestFeedbackManager;
    }
}
