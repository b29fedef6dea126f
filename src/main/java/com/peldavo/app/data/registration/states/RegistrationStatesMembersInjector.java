package com.peldavo.app.data.registration.states;

import com.peldavo.app.domain.interactors.analytics.AnalyticsRegistrationInteractor;

import ei.b_2;

import app.core.support.PreferencesStore;

/**
 * The static helpers assign RegisteredState's fields directly, so analytics and preferences must
 * stay non-private and reachable from this package.
 */
public final class RegistrationStatesMembersInjector implements b_2<RegisteredState> {

    public static void injectAnalyticsInteractor(RegisteredState instance,
                                                 AnalyticsRegistrationInteractor analytics) {
        instance.analytics = analytics;
    }

    public static void injectStateHelper(RegisteredState instance,
                                         PreferencesStore preferences) {
        instance.preferences = preferences;
    }
}
