/*
 * Injects dependencies into a RegisteredState by assigning its analytics and preferences fields
 * directly, one static method per field. Each call overwrites its field with the value given and
 * does no null check.
 */
package com.peldavo.app.data.registration.states;

import com.peldavo.app.domain.interactors.analytics.AnalyticsRegistrationInteractor;


import app.core.support.PreferencesStore;

public final class RegistrationStatesMembersInjector {

    public static void injectAnalyticsInteractor(RegisteredState instance,
                                                 AnalyticsRegistrationInteractor analytics) {
        instance.analytics = analytics;
    }

    public static void injectStateHelper(RegisteredState instance,
                                         PreferencesStore preferences) {
        instance.preferences = preferences;
    }
}
