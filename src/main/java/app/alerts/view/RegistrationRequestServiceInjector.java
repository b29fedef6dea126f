/*
 * Writes a NotificationUtils and a PreferencesStore into two fields of a given
 * RegistrationRequestService. The two methods touch different fields and check nothing, so they
 * may run in either order.
 */
package app.alerts.view;

import com.peldavo.app.ui.main.requests.registration.RegistrationRequestService;


import app.status.NotificationUtils;

import app.core.support.PreferencesStore;

public final class RegistrationRequestServiceInjector {
    
    public static void injectRepository(RegistrationRequestService object, NotificationUtils notificationUtils) {
        object.notificationUtils = notificationUtils;
    }
    
    public static void injectConfig(RegistrationRequestService object, PreferencesStore preferencesStore) {
        object.preferences = preferencesStore;
    }
}
