/*
 * Fills two RequestHandler fields by plain assignment: a ContactPresenter goes into
 * enterPhoneManager and a PhoneActionPresenter into phoneChooserManager, with no null check.
 */
package app.injection5;

import com.peldavo.app.ui.main.requests.handlers.RequestHandler;

import app.di.providers.ContactPresenter;
import app.di.providers.PhoneActionPresenter;


public final class ContactHandlerInjector {
    public static void injectVault(RequestHandler handler, ContactPresenter vault) {
        handler.enterPhoneManager = vault;
    }

    public static void injectTimeProvider(RequestHandler handler, PhoneActionPresenter timeProvider) {
        handler.phoneChooserManager = timeProvider;
    }
}
