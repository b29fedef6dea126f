/*
 * Static helpers that each assign one dependency straight into a public field of
 * EnterEmailVerificationCodeFragmentPresenter. No null check is made, so whatever is passed, null
 * included, is stored as given.
 */
package app.email.bind;

import com.peldavo.app.data.DataRepository;
import com.peldavo.app.ui.main.email.EnterEmailVerificationCodeFragmentPresenter;
import com.peldavo.core.db.AppDbHelper;

import app.managers.email.EmailVerifier;
import app.requirements.presenter.EmailPresenter;

public final class EnterEmailVerificationCodeFragmentPresenterInjector {

    public static void injectDbHelper(EnterEmailVerificationCodeFragmentPresenter presenter, AppDbHelper dbHelper) {
        presenter.dbHelper = dbHelper;
    }

    /**
     * injectSettings stores an EmailPresenter in the presenter's verifyEmailManager field.
     */
    public static void injectSettings(EnterEmailVerificationCodeFragmentPresenter presenter, EmailPresenter verifyEmailManager) {
        presenter.verifyEmailManager = verifyEmailManager;
    }

    public static void injectDataManager(EnterEmailVerificationCodeFragmentPresenter presenter, DataRepository dataRepository) {
        presenter.dataRepository = dataRepository;
    }

    /**
     * injectRouter stores an EmailVerifier in the presenter's emailsHandlerManager field.
     */
    public static void injectRouter(EnterEmailVerificationCodeFragmentPresenter presenter, EmailVerifier emailsHandlerManager) {
        presenter.emailsHandlerManager = emailsHandlerManager;
    }
}
