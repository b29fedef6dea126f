package com.peldavo.app.ui.registration;

import com.peldavo.app.data.ApiService;


public final class RegistrationWelcomeFragmentPresenter_MembersInjector {
    /**
     * Assigns dataRepository directly, so the field must stay non-private and non-final.
     */
    public static void injectUserSettings(RegistrationWelcomeFragmentPresenter instance, ApiService dataRepository) {
        instance.dataRepository = dataRepository;
    }
}
