/*
 * Supplies Moxy with the single presenter field of SetupRegistrationAppLockActivity.
 * AppLockPresenterField describes the field called "presenter". It creates a fresh
 * SetupRegistrationAppLockActivityPresenter when Moxy asks for one, and it writes the instance
 * Moxy hands back into the activity.
 */
package com.peldavo.app.ui.registration;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class SetupRegistrationAppLockActivity$$PresentersBinder extends PresenterBinder<SetupRegistrationAppLockActivity> {

    @Override
    public List<PresenterField<? super SetupRegistrationAppLockActivity>> getPresenterFields() {
        // The capacity of one matches the one field added below.
        List<PresenterField<? super SetupRegistrationAppLockActivity>> presenters = new ArrayList<>(1);

        presenters.add(new AppLockPresenterField());

        return presenters;
    }

    public class AppLockPresenterField extends PresenterField<SetupRegistrationAppLockActivity> {

        public AppLockPresenterField() {
            super("presenter", null, SetupRegistrationAppLockActivityPresenter.class);
        }

        @Override
        public void bind(SetupRegistrationAppLockActivity target, MvpPresenter presenter) {
            // The cast works because Moxy passes back a presenter of the class this field
            // declares.
            target.presenter = (SetupRegistrationAppLockActivityPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SetupRegistrationAppLockActivity target) {
            // Every call returns a new presenter.
            return new SetupRegistrationAppLockActivityPresenter();
        }
    }
}
