/*
 * Tells Moxy how to give ChooseAppLockFragment its presenter. getPresenterFields returns a single
 * field description. Its providePresenter creates a new ChooseAppLockFragmentPresenter when Moxy
 * needs one, and its bind stores that presenter in the fragment's presenter field.
 */
package com.peldavo.app.ui.settings;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class ChooseAppLockFragment$$PresentersBinder extends PresenterBinder<ChooseAppLockFragment> {

    public class ChooseAppLockPresenterField extends PresenterField<ChooseAppLockFragment> {
        public ChooseAppLockPresenterField() {
            super("presenter", null, ChooseAppLockFragmentPresenter.class);
        }

        @Override
        public void bind(ChooseAppLockFragment chooseAppLockFragment, MvpPresenter presenter) {
            // The cast matches the class passed to super and created in providePresenter. The
            // fragment field must stay visible to this package for the assignment to compile.
            chooseAppLockFragment.presenter = (ChooseAppLockFragmentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ChooseAppLockFragment chooseAppLockFragment) {
            return new ChooseAppLockFragmentPresenter();
        }
    }

    @Override
    public List<PresenterField<? super ChooseAppLockFragment>> getPresenterFields() {
        List<PresenterField<? super ChooseAppLockFragment>> presenterFields = new ArrayList<>(1);
        presenterFields.add(new ChooseAppLockPresenterField());
        return presenterFields;
    }
}
