/*
 * Sets the notificationUtils field of a given RegistrationRequestActivity, so the activity gets
 * this dependency from outside instead of building it.
 */
package app.alerts.view;

import com.peldavo.app.ui.main.requests.registration.RegistrationRequestActivity;


import app.status.NotificationUtils;

public final class RegistrationRequestActivityInjector {
    
    public static void injectRepository(RegistrationRequestActivity object, NotificationUtils notificationUtils) {
        object.notificationUtils = notificationUtils;
    }
}
