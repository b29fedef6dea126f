/*
 * Static setters that hand a ProfileLayout its CountryRepository and PreferencesStore. Each one
 * writes its argument straight into a field, with no checks.
 */
package com.peldavo.app.ui.main.profile.adapter;

import app.core.support.PreferencesStore;
import app.country.CountryRepository;


public final class ProfileLayoutInjector {
    public static void injectNavigator(ProfileLayout instance, CountryRepository navigator) {
        instance.countryManager = navigator;
    }

    public static void injectProfileBinder(ProfileLayout instance, PreferencesStore profileBinder) {
        instance.preferences = profileBinder;
    }
}
