package com.peldavo.app.ui.registration;

import fingerprint.DialogRouter;

public final class SetupRegistrationAppLockActivityMembersInjector {
    /**
     * Field-injection setter: stores the DialogRouter in the activity's fingerprintHardware field.
     */
    public static void injectDependency(SetupRegistrationAppLockActivity setupRegistrationAppLockActivity, DialogRouter dialogRouter) {
        setupRegistrationAppLockActivity.fingerprintHardware = dialogRouter;
    }
}
