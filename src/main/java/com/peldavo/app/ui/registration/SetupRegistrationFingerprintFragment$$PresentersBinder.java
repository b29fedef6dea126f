/*
 * Supplies Moxy with the single presenter field of SetupRegistrationFingerprintFragment.
 * FingerprintPresenterField describes the field called "presenter". It builds a new
 * SetupRegistrationFingerprintFragmentPresenter when Moxy needs one, and it stores the instance
 * Moxy provides back into the fragment.
 */
package com.peldavo.app.ui.registration;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class SetupRegistrationFingerprintFragment$$PresentersBinder extends PresenterBinder<SetupRegistrationFingerprintFragment> {

    @Override
    public List<PresenterField<? super SetupRegistrationFingerprintFragment>> getPresenterFields() {
        List<PresenterField<? super SetupRegistrationFingerprintFragment>> presenters = new ArrayList<>(1);

        presenters.add(new FingerprintPresenterField());

        return presenters;
    }

    public class FingerprintPresenterField extends PresenterField<SetupRegistrationFingerprintFragment> {

        public FingerprintPresenterField() {
            super("presenter", null, SetupRegistrationFingerprintFragmentPresenter.class);
        }

        @Override
        public void bind(SetupRegistrationFingerprintFragment target, MvpPresenter presenter) {
            // The cast works because Moxy hands back a presenter of the class this field declares.
            target.presenter = (SetupRegistrationFingerprintFragmentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SetupRegistrationFingerprintFragment target) {
            return new SetupRegistrationFingerprintFragmentPresenter();
        }
    }
}
