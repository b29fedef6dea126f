/*
 * Static helpers that each write one dependency directly into a field of an
 * EmailChooserFragmentPresenter. Each setter assigns its argument as given, with no check, so a
 * null is stored as is. No call order is enforced, and calling the same setter again replaces the
 * earlier value.
 */
package app.email.chooser;

import com.peldavo.app.data.DataRepository;
import com.peldavo.app.data.AuthManager;
import com.peldavo.app.ui.main.profile.chooser.email.EmailChooserFragmentPresenter;
import com.peldavo.core.db.AppDbHelper;

import app.status.AppStatusManager2;
import app.managers.email.EmailVerifier;
import app.di.providers.PhonePresenter;
import app.di.providers.ReadyPresenter;
import app.requirements.presenter.EmailPresenter;

/**
 * Assigns injected dependencies to the presenter's fields.
 */
public final class EmailChooserPresenterInjector {

    /**
     * The router argument is stored in appStatusManager. Across this class the parameter names
     * differ from the fields they fill, so go by the assignment, not the name.
     */
    public static void setRouter(EmailChooserFragmentPresenter instance, AppStatusManager2 router) {
        instance.appStatusManager = router;
    }

    public static void setAppDataSource(EmailChooserFragmentPresenter instance, AuthManager appDataSource) {
        instance.preferencesStore = appDataSource;
    }

    public static void setPreferenceStore(EmailChooserFragmentPresenter instance, DataRepository preferenceStore) {
        instance.dataRepository = preferenceStore;
    }

    public static void setDbHelper(EmailChooserFragmentPresenter instance, AppDbHelper dbHelper) {
        instance.dbHelper = dbHelper;
    }

    /**
     * The PhonePresenter passed as errorHandler ends up in emailChooserManager, the field the
     * presenter reads for it.
     */
    public static void setErrorHandler(EmailChooserFragmentPresenter instance, PhonePresenter errorHandler) {
        instance.emailChooserManager = errorHandler;
    }

    public static void setUserRepository(EmailChooserFragmentPresenter instance, EmailVerifier userRepository) {
        instance.emailsHandlerManager = userRepository;
    }

    public static void setCicerone(EmailChooserFragmentPresenter instance, ReadyPresenter cicerone) {
        instance.profileFragmentCM = cicerone;
    }

    public static void setResourceProvider(EmailChooserFragmentPresenter instance, EmailPresenter resourceProvider) {
        instance.verifyEmailManager = resourceProvider;
    }
}
