package app.form.field;

import com.peldavo.app.ui.main.requests.custom.CustomRequirementFragmentPresenter;


import app.requirements.presenter.CustomDataPresenter;
import app.requirements.presenter.CustomRequirementPresenter;

/**
 * Static member injector for CustomRequirementFragmentPresenter. Both fields it writes must stay
 * non-private.
 */
public final class CustomRequirementFragmentPresenterInjector {
    /**
     * The name says router, but it sets customFieldManager, the CustomRequirementPresenter.
     */
    public static void injectRouter(CustomRequirementFragmentPresenter injectee, CustomRequirementPresenter customFieldManager) {
        injectee.customFieldManager = customFieldManager;
    }

    /**
     * The name says interactor, but it sets customRequirementManager, the CustomDataPresenter.
     * Both injections must run before the presenter uses either field.
     */
    public static void injectInteractor(CustomRequirementFragmentPresenter injectee, CustomDataPresenter customRequirementManager) {
        injectee.customRequirementManager = customRequirementManager;
    }
}
