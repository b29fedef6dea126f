/*
 * Static helpers that each assign one dependency straight into a public field of
 * VerifyEmailFragmentPresenter, with no null check.
 */
package app.email.bind;

import com.peldavo.app.data.DataRepository;
import com.peldavo.app.ui.main.email.VerifyEmailFragmentPresenter;
import com.peldavo.core.db.AppDbHelper;

import app.managers.email.EmailVerifier;

public final class VerifyEmailFragmentPresenterInjector {

    public static void injectDbHelper(VerifyEmailFragmentPresenter presenter, AppDbHelper dbHelper) {
        presenter.dbHelper = dbHelper;
    }

    public static void injectDataManager(VerifyEmailFragmentPresenter presenter, DataRepository dataRepository) {
        presenter.dataRepository = dataRepository;
    }

    /**
     * injectRouter stores an EmailVerifier in the presenter's emailsHandlerManager field.
     */
    public static void injectRouter(VerifyEmailFragmentPresenter presenter, EmailVerifier emailsHandlerManager) {
        presenter.emailsHandlerManager = emailsHandlerManager;
    }
}
