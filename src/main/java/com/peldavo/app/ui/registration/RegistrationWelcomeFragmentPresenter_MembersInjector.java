/*
 * Writes a supplied DataRepository straight into the presenter's dataRepository field, which must
 * be visible in this package.
 */
package com.peldavo.app.ui.registration;

import com.peldavo.app.data.DataRepository;


public final class RegistrationWelcomeFragmentPresenter_MembersInjector {
    public static void injectUserSettings(RegistrationWelcomeFragmentPresenter instance, DataRepository dataRepository) {
        instance.dataRepository = dataRepository;
    }
}
