package app.registration.tutorial;

import com.peldavo.app.data.AuthManager;
import com.peldavo.app.ui.registration.tutorial.RegistrationTutorialPresenter;

import app.inject.Injector;

public final class RegistrationTutorialPresenterInjector implements Injector<RegistrationTutorialPresenter> {
    /**
     * Writes authManager directly; it must be public, as the presenter is in another package.
     */
    public static void injectPreferences(RegistrationTutorialPresenter instance, AuthManager authManager) {
        instance.authManager = authManager;
    }
}
