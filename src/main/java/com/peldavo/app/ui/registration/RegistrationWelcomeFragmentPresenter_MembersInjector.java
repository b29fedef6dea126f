package com.peldavo.app.ui.registration;

import com.peldavo.app.data.ApiService;

import inject.MembersInjector;

public final class RegistrationWelcomeFragmentPresenter_MembersInjector implements MembersInjector<RegistrationWelcomeFragmentPresenter> {
    /**
     * Assigns dataRepository directly, so the field must stay non-private and non-final.
     */
    public static void injectUserSettings(RegistrationWelcomeFragmentPresenter instance, ApiService dataRepository) {
        instance.dataRepository = dataRepository;
    }
}
