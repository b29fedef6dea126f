/*
 * Writes the given AppAnalytics into the activity's analyticsInterface field; that one field is
 * the only thing the method assigns.
 */
package app.registration.tutorial;

import com.peldavo.app.ui.registration.tutorial.RegistrationTutorialActivity;

import app.analytics.AppAnalytics;

public final class RegistrationTutorialActivityInjector {
    public static void injectRouter(RegistrationTutorialActivity instance, AppAnalytics analyticsInterface) {
        instance.analyticsInterface = analyticsInterface;
    }
}
