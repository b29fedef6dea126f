/*
 * Tells Moxy how to create and attach the fingerprint lock activity's single presenter.
 * getPresenterFields returns one descriptor. Its providePresenter builds a new
 * FingerprintLockActivityPresenter, and its bind stores the instance Moxy hands back into the
 * activity's presenter field.
 */
package com.peldavo.app.ui.applock;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class FingerprintLockActivity$$PresentersBinder extends PresenterBinder<FingerprintLockActivity> {
    @Override
    public List<PresenterField<? super FingerprintLockActivity>> getPresenterFields() {
        ArrayList presenters = new ArrayList(1);
        presenters.add(new PresenterFieldBinder());
        return presenters;
    }

    public class PresenterFieldBinder extends PresenterField<FingerprintLockActivity> {
        public PresenterFieldBinder() {
            super("presenter", null, FingerprintLockActivityPresenter.class);
        }

        @Override
        public void bind(FingerprintLockActivity target, MvpPresenter presenter) {
            // Moxy passes back the presenter built by providePresenter, so the cast holds; any
            // other type would throw ClassCastException.
            target.presenter = (FingerprintLockActivityPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(FingerprintLockActivity target) {
            return new FingerprintLockActivityPresenter();
        }
    }
}
