package com.peldavo.app.ui.registration;

import inject.MembersInjector;
import fingerprint.DialogRouter;

public final class SetupRegistrationAppLockActivityMembersInjector implements MembersInjector<SetupRegistrationAppLockActivity> {
    /**
     * Field-injection setter: stores the DialogRouter in the activity's biometricSupport field.
     */
    public static void injectDependency(SetupRegistrationAppLockActivity setupRegistrationAppLockActivity, DialogRouter dialogRouter) {
        setupRegistrationAppLockActivity.biometricSupport = dialogRouter;
    }
}
