/*
 * Tells Moxy how to give AutoLockVariantsFragment its presenter. getPresenterFields returns a
 * single field description. Its providePresenter creates a new AutoLockVariantsFragmentPresenter
 * when Moxy needs one, and its bind stores that presenter in the fragment's presenter field.
 */
package com.peldavo.app.ui.settings;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class AutoLockVariantsFragment$$PresentersBinder extends PresenterBinder<AutoLockVariantsFragment> {

    public class AutoLockPresenterField extends PresenterField<AutoLockVariantsFragment> {
        public AutoLockPresenterField() {
            super("presenter", null, AutoLockVariantsFragmentPresenter.class);
        }

        @Override
        public void bind(AutoLockVariantsFragment autoLockVariantsFragment, MvpPresenter presenter) {
            // The cast matches the class passed to super and created in providePresenter. The
            // fragment's presenter field must stay visible to this package for the assignment to
            // compile.
            autoLockVariantsFragment.presenter = (AutoLockVariantsFragmentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AutoLockVariantsFragment autoLockVariantsFragment) {
            return new AutoLockVariantsFragmentPresenter();
        }
    }

    @Override
    public List<PresenterField<? super AutoLockVariantsFragment>> getPresenterFields() {
        List<PresenterField<? super AutoLockVariantsFragment>> presenterFields = new ArrayList<>(1);
        presenterFields.add(new AutoLockPresenterField());
        return presenterFields;
    }
}
