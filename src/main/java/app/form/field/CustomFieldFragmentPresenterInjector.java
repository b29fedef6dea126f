package app.form.field;

import com.peldavo.app.ui.main.requests.custom.CustomFieldFragmentPresenter;


import app.requirements.presenter.CustomRequirementPresenter;

/**
 * Static member injector for CustomFieldFragmentPresenter. It writes straight into the presenter's
 * field, so that field must stay non-private.
 */
public final class CustomFieldFragmentPresenterInjector {
    /**
     * The method name says router, but it sets customFieldManager. Call it before the presenter
     * first reads that field.
     */
    public static void injectRouter(CustomFieldFragmentPresenter injectee, CustomRequirementPresenter customFieldManager) {
        injectee.customFieldManager = customFieldManager;
    }
}
