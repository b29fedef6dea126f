/*
 * Sets the preferences store and Android Resources on a BaseStepHandler of any StepInfo type. Each
 * static method declares its own type variable, so no instance is needed.
 */
package app.injection5;

import android.content.res.Resources;

import app.core.support.PreferencesStore;
import app.request.steps.StepInfo;
import com.peldavo.app.ui.main.requests.handlers.BaseStepHandler;


public final class GenericHandlerInjector<T extends StepInfo> {
    public static <T extends StepInfo> void injectPreferences(BaseStepHandler<T> handler, PreferencesStore preferences) {
        handler.preferences = preferences;
    }

    public static <T extends StepInfo> void injectResources(BaseStepHandler<T> handler, Resources resources) {
        handler.resources = resources;
    }
}
