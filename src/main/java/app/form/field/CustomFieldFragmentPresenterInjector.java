/*
 * Hands a CustomRequirementPresenter to a CustomFieldFragmentPresenter by writing it straight into
 * the presenter's customFieldManager field.
 */
package app.form.field;

import com.peldavo.app.ui.main.requests.custom.CustomFieldFragmentPresenter;


import app.requirements.presenter.CustomRequirementPresenter;

public final class CustomFieldFragmentPresenterInjector {
    /**
     * Call it before the presenter first reads customFieldManager.
     */
    public static void injectCustomFieldManager(CustomFieldFragmentPresenter injectee, CustomRequirementPresenter customFieldManager) {
        // Whatever is passed, null included, is stored as it is.
        injectee.customFieldManager = customFieldManager;
    }
}
