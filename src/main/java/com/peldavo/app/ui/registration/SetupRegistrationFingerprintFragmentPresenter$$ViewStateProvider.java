/*
 * Gives Moxy a new FingerprintRegistrationViewState each time it asks for this presenter's view
 * state.
 */
package com.peldavo.app.ui.registration;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class SetupRegistrationFingerprintFragmentPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new FingerprintRegistrationViewState();
    }
}
