/*
 * Gives an EmailStepHandler six collaborators: an analytics reporter, a data repository, a
 * database helper, and fields typed PhonePresenter, EmailVerifier and EmailPresenter. Every method
 * is one assignment with no validation. Calls may therefore come in any order, a second call
 * replaces the first value, and null is stored as passed.
 */
package app.injection5;

import com.peldavo.app.data.DataRepository;
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import com.peldavo.app.ui.main.requests.handlers.EmailStepHandler;
import com.peldavo.core.db.AppDbHelper;

import app.managers.email.EmailVerifier;
import app.di.providers.PhonePresenter;
import app.requirements.presenter.EmailPresenter;


public final class RequestHandlerInjector {
    public static void injectAnalyticsCommonInteractor(EmailStepHandler handler, AnalyticsReporter analyticsCommonInteractor) {
        handler.analyticsCommonInteractor = analyticsCommonInteractor;
    }

    public static void injectDataRepository(EmailStepHandler handler, DataRepository dataRepository) {
        handler.dataRepository = dataRepository;
    }

    public static void injectDbHelper(EmailStepHandler handler, AppDbHelper dbHelper) {
        handler.dbHelper = dbHelper;
    }

    /**
     * The emailChooserManager field is typed PhonePresenter, so the object injected here must be
     * of that type.
     */
    public static void injectEmailChooserManager(EmailStepHandler handler, PhonePresenter emailChooserManager) {
        handler.emailChooserManager = emailChooserManager;
    }

    public static void injectEmailsHandlerManager(EmailStepHandler handler, EmailVerifier emailsHandlerManager) {
        handler.emailsHandlerManager = emailsHandlerManager;
    }

    public static void injectVerifyEmailManager(EmailStepHandler handler, EmailPresenter verifyEmailManager) {
        handler.verifyEmailManager = verifyEmailManager;
    }
}
