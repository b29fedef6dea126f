/*
 * Sets a CustomRequirementStepHandler's customRequirementManager field by one static assignment
 * from outside the handler, with no checks.
 */
package app.injection5;

import app.requirements.presenter.CustomDataPresenter;
import com.peldavo.app.ui.main.requests.handlers.CustomRequirementStepHandler;


public final class BasicHandlerInjector {
    public static void injectCustomRequirementManager(CustomRequirementStepHandler handler, CustomDataPresenter customRequirementManager) {
        handler.customRequirementManager = customRequirementManager;
    }
}
