/*
 * A callback that a host activity implements so that a fragment can end registration.
 */
package com.peldavo.app.ui.registration;

interface RegistrationCloseListener {
    void finishRegistration();
}
