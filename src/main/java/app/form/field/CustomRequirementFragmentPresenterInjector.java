/*
 * Supplies the two collaborators of a CustomRequirementFragmentPresenter by writing each straight
 * into its field, with one static method per field.
 */
package app.form.field;

import com.peldavo.app.ui.main.requests.custom.CustomRequirementFragmentPresenter;


import app.requirements.presenter.CustomDataPresenter;
import app.requirements.presenter.CustomRequirementPresenter;

public final class CustomRequirementFragmentPresenterInjector {
    public static void injectCustomFieldManager(CustomRequirementFragmentPresenter injectee, CustomRequirementPresenter customFieldManager) {
        injectee.customFieldManager = customFieldManager;
    }

    /**
     * Both injections must run before the presenter uses either field.
     */
    public static void injectCustomRequirementManager(CustomRequirementFragmentPresenter injectee, CustomDataPresenter customRequirementManager) {
        // Each method sets only its own field, so calling one leaves the other field as it was.
        injectee.customRequirementManager = customRequirementManager;
    }
}
