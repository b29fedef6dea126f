/*
 * Builds the PIN setup screen for registration by passing a create-new-PIN flag in its arguments
 * and always showing the description.
 */
package com.peldavo.app.ui.registration;

import android.os.Bundle;

import com.peldavo.app.ui.settings.SetupPinFragment;

public class RegistrationPinFragment extends SetupPinFragment {
    public static RegistrationPinFragment newInstance() {
        Bundle arguments = new Bundle();
        arguments.putBoolean("extra.create_new_pin", true);
        RegistrationPinFragment fragment = new RegistrationPinFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Overrides the parent's hook so the description is shown whatever the arguments hold.
     */
    @Override
    protected boolean shouldShowDescription() {
        return true;
    }
}
