/*
 * Writes the given AuthManager into the presenter's authManager field; that one field is the only
 * thing the method assigns.
 */
package app.registration.tutorial;

import com.peldavo.app.data.AuthManager;
import com.peldavo.app.ui.registration.tutorial.RegistrationTutorialPresenter;


public final class RegistrationTutorialPresenterInjector {
    public static void injectPreferences(RegistrationTutorialPresenter instance, AuthManager authManager) {
        instance.authManager = authManager;
    }
}
